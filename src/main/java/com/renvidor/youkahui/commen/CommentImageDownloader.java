package com.renvidor.youkahui.commen;

/**
 * The comment list's downloader: it loads and tags pictures as ImageDownloader does.
 */
public class CommentImageDownloader extends ImageDownloader {
}

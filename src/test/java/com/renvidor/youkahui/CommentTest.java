/*
 * Tests the comment screens end to end against the stub server. openComments reaches the list by
 * clicking on the venue page, then waits for its adapter. row and rows read rows through the
 * adapter's getView and leave out the last item, a footer. The tests cover paging when scrolled to
 * the end, the 40-character limit, a logged-out user sent to login first, submitting with and
 * without a gallery picture, and an expired session. submit posts a typed comment, closes the form
 * with the success dialog's OK and resumes the list, then waits until the new comment shows at the
 * top.
 */
package com.renvidor.youkahui;

import static com.renvidor.youkahui.SiteDetailTest.click;
import static com.renvidor.youkahui.SiteDetailTest.logInOn;
import static com.renvidor.youkahui.SiteDetailTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renvidor.youkahui.customwidget.AlertDialog;
import com.renvidor.youkahui.customwidget.ImageShowActivity;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The comments of a venue: the list and its pages, writing one, with or without a picture.
 */
public class CommentTest extends AppTestCase {

	/**
	 * Opens the comment list from the venue's page, as the user does, and waits for its rows.
	 */
	static ActivityController<CommentActivity> openComments(String venue) throws Exception {
		SiteDetailInfoActivity detail = openDetail(venue);
		// The list is started by the venue page's own click, so it gets the extras the app sends.
		detail.findViewById(R.id.btn_site_comment).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		ActivityController<CommentActivity> comments =
				Robolectric.buildActivity(CommentActivity.class, intent).setup();
		ListView list = list(comments.get());
		// The adapter is null until the screen sets it; the wait returns once one is there.
		waitFor(() -> list.getAdapter() != null);
		return comments;
	}

	static ListView list(CommentActivity comments) {
		return (ListView) comments.findViewById(R.id.listview_comment_item);
	}

	/**
	 * Row i of the list as the list shows it.
	 */
	static View row(CommentActivity comments, int i) {
		ListView list = list(comments);
		// Builds a fresh row view on each call (convertView null), so it reads what the adapter
		// gives for position i even if the ListView hasn't laid that row out.
		return list.getAdapter().getView(i, null, list);
	}

	static String row(CommentActivity comments, int i, int id) {
		return SiteDetailTest.text(row(comments, i).findViewById(id));
	}

	/** Rows of comments, without the footer. */
	static int rows(CommentActivity comments) {
		ListAdapter adapter = list(comments).getAdapter();
		// For example, ten comments plus the footer give a count of 11, so this returns 10.
		return adapter.getCount() - 1;
	}

	@Test
	public void listShowsPagesNewestFirstWithTimesAndPictures() throws Exception {
		CommentActivity comments = openComments("Sunshine Badminton Hall").get();
		// The first page holds 10 comments.
		assertEquals(10, rows(comments));
		assertEquals("Guo Peng", row(comments, 0, R.id.textview_someone_said));
		assertEquals("2024-06-09 19:15", row(comments, 0, R.id.textview_time));
		assertEquals("Best hall in Futian.", row(comments, 0, R.id.textview_comment));
		assertEquals("Sunshine Badminton Hall", row(comments, 0, R.id.textview_vendor_name));
		// Row 0 has no picture, so its image area is hidden; row 1 has one and shows it.
		assertEquals(View.GONE, row(comments, 0).findViewById(R.id.layout_comment_image).getVisibility());
		assertEquals("Hu Yan", row(comments, 1, R.id.textview_someone_said));
		assertEquals(View.VISIBLE, row(comments, 1).findViewById(R.id.layout_comment_image).getVisibility());
		assertEquals("Zhao Min", row(comments, 9, R.id.textview_someone_said));

		// scrolled to its end, the list loads the next page
		ListView list = list(comments);
		// Selecting the last item, the footer, scrolls to the end and makes the list load the next
		// page; 13 rows means that page added 3.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> rows(comments) == 13);
		assertEquals("Liu Yang", row(comments, 10, R.id.textview_someone_said));
		assertEquals("Wang Fang", row(comments, 12, R.id.textview_someone_said));
		assertEquals("2024-03-02 19:40", row(comments, 12, R.id.textview_time));

		// a picture opens full screen
		ImageView picture = (ImageView) row(comments, 12).findViewById(R.id.image_comment);
		// Until the download finishes, the image shows the default list drawable.
		waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.image_default_list);
		picture.performClick();
		// The image's click starts the viewer through the application, so the intent is taken from
		// mApp, not from the list.
		Intent intent = shadowOf(mApp).getNextStartedActivity();
		assertTrue(intent.getStringExtra("imageUrl").endsWith("/images/green.png"));
		ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		ImageView full = (ImageView) show.findViewById(R.id.image_show);
		// The full-screen view holds a BitmapDrawable only once the picture at imageUrl has
		// loaded.
		waitFor(() -> full.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void elevenCommentsShowAllElevenWhenScrolled() throws Exception {
		logIn(USER, PASSWORD);
		for (int i = 1; i <= 11; i++) {
			// Posts straight through the JSON interface, not through the screens. Eleven comments
			// are more than one page of 10, so the eleventh shows only after scrolling.
			mApp.getJsonInterface().post_comment(mApp.getUserInfo().getSessionKey(), 2, "Comment " + i, null);
		}
		CommentActivity comments = openComments("Sunshine Badminton Hall Nanshan").get();
		ListView list = list(comments);
		list.setSelection(list.getCount() - 1);
		waitFor(() -> rows(comments) == 11);
	}

	@Test
	public void writeACommentLoggedOutLogsInFirst() throws Exception {
		CommentActivity comments = openComments("Sunshine Badminton Hall").get();
		click(comments, "Write a comment");
		Intent intent = shadowOf(comments).peekNextStartedActivity();
		// next = 3 tells the login screen to go on to the comment form, as LoginTest shows.
		assertEquals(3, intent.getIntExtra("next", 0));
		MineLoginActivity login = logInOn(startNext(comments));
		CommentSubmitActivity submit = startNext(login);
		assertEquals("Sunshine Badminton Hall", text(submit, R.id.textview_vendorname));
		assertEquals("Zhang Wei", text(submit, R.id.textview_username));
		// The counter counts down from 40, so 12 characters typed leave 28.
		assertEquals("40 characters left", text(submit, R.id.textview_word_count_tip));
		EditText edit = (EditText) submit.findViewById(R.id.edit_comment);
		edit.setText("Great courts");
		assertEquals("28 characters left", text(submit, R.id.textview_word_count_tip));
		// at 40 characters, a character typed at the cursor is taken back
		String full = "Great courts, bright lights, fair prices";
		edit.setText(full);
		assertEquals("0 characters left", text(submit, R.id.textview_word_count_tip));
		edit.setSelection(40);
		// The insertion lands at the end of a full text, and the listener takes it back, so both
		// the text and the count stay as they were.
		edit.getText().insert(40, "!");
		assertEquals(full, edit.getText().toString());
		assertEquals("0 characters left", text(submit, R.id.textview_word_count_tip));

		// logged in, the button opens the submit screen itself
		click(comments, "Write a comment");
		assertEquals(CommentSubmitActivity.class.getName(),
				shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Submits the text typed on the submit screen, closes it by the success dialog's OK and goes
	 * back to the comment list, which reloads.
	 */
	static void submit(CommentSubmitActivity submit, String comment,
			ActivityController<CommentActivity> comments) throws Exception {
		((EditText) submit.findViewById(R.id.edit_comment)).setText(comment);
		click(submit, "Submit");
		// Waits for the app's AlertDialog, not just any dialog, so a progress dialog shown while
		// posting doesn't end the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("Your comment has been posted.", alertMessage());
		clickDialogButton(R.id.positiveButton);
		assertTrue(submit.isFinishing());
		// Pausing, stopping and restarting the list acts out coming back to it, which reloads it.
		// The new comment is then expected at the top.
		comments.pause().stop().restart().resume();
		waitFor(() -> comment.equals(row(comments.get(), 0, R.id.textview_comment)));
	}

	@Test
	public void submitPostsTheCommentAndTheListShowsIt() throws Exception {
		logIn(USER, PASSWORD);
		ActivityController<CommentActivity> comments = openComments("Sunshine Badminton Hall");
		click(comments.get(), "Write a comment");
		CommentSubmitActivity submit = startNext(comments.get());
		click(submit, "Submit");
		// With no text, Submit only shows a toast. The same form is used again below for the real
		// submit.
		assertEquals("Please write a comment.", ShadowToast.getTextOfLatestToast());
		submit(submit, "Great courts", comments);
		assertEquals("Zhang Wei", row(comments.get(), 0, R.id.textview_someone_said));
		assertEquals(View.GONE, row(comments.get(), 0).findViewById(R.id.layout_comment_image).getVisibility());
		// The new comment goes in front of what was the first row before.
		assertEquals("Guo Peng", row(comments.get(), 1, R.id.textview_someone_said));
	}

	@Test
	public void submitWithAPictureFromTheGallery() throws Exception {
		logIn(USER, PASSWORD);
		ActivityController<CommentActivity> comments = openComments("Sunshine Badminton Hall");
		click(comments.get(), "Write a comment");
		CommentSubmitActivity submit = startNext(comments.get());
		submit.findViewById(R.id.image_submit_icon).performClick();
		// The picture button opens a popup window, and its Select picture button starts the
		// gallery pick for a result.
		shadowOf(mApp).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_select_picture).performClick();
		Intent pick = shadowOf(submit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// the gallery hands back a content Uri to a picture (64 x 48)
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The shadow content resolver serves the test picture's bytes for that Uri, so the form
		// can read the picture through its content resolver.
		shadowOf(mApp.getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/images/green.png"))));
		// Delivers the pick's result to the form as the gallery would. The form then shows the
		// picture at its full 64-pixel width.
		shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		Drawable shown = ((ImageView) submit.findViewById(R.id.image_submit_icon)).getDrawable();
		assertEquals(64, ((BitmapDrawable) shown).getBitmap().getWidth());

		submit(submit, "Look at this", comments);
		ImageView posted = (ImageView) row(comments.get(), 0).findViewById(R.id.image_comment);
		// The tag holds the uploaded picture's URL: the stub's base address with its "/?" replaced
		// by the upload path.
		assertEquals(mServer.url().replace("/?", "/images/upload1.jpg"), posted.getTag());
		waitFor(() -> shadowOf(posted.getDrawable()).getCreatedFromResId() != R.drawable.image_default_list);
		Bitmap bitmap = ((BitmapDrawable) posted.getDrawable()).getBitmap();
		assertEquals(48, bitmap.getHeight());
		// The centre pixel, at (32, 24), must be mostly green: green above 0x80 and red below
		// 0x60.
		int green = bitmap.getPixel(32, 24);
		assertTrue(Color.green(green) > 0x80 && Color.red(green) < 0x60);
	}

	@Test
	public void submitWithAnExpiredSessionLeadsToTheLogin() throws Exception {
		logIn(USER, PASSWORD);
		CommentActivity comments = openComments("Sunshine Badminton Hall").get();
		click(comments, "Write a comment");
		CommentSubmitActivity submit = startNext(comments);
		// Sessions are expired on the server after the form has opened, so the app still counts as
		// logged in until the post is refused.
		mServer.expireSessions();
		((EditText) submit.findViewById(R.id.edit_comment)).setText("Great courts");
		click(submit, "Submit");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("Your session has expired, please log in again.", alertMessage());
		clickDialogButton(R.id.positiveButton);
		assertFalse(mApp.isLogin());
		// The form stays open while the login screen is started on top of it.
		assertFalse(submit.isFinishing());
		assertEquals(MineLoginActivity.class.getName(),
				shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
	}
}

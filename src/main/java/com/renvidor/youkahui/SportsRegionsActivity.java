/*
 * Shows one button for each name in the "regions" string array from the launching intent, followed
 * by a cancel button. Only the cancel button acts, and it does so by finishing the activity.
 */
package com.renvidor.youkahui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class SportsRegionsActivity extends Activity {
	
	private int[] mIds;
	private String[] mNames;
	private LinearLayout mLinearLayout = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_regions);
        
        Intent lastIntent= this.getIntent(); 
        Bundle bundle = lastIntent.getExtras();
        mIds = bundle.getIntArray("regionids");
        // Both arrays are read from the intent extras. With no "regions" array, the screen holds
        // just the cancel button.
        mNames = bundle.getStringArray("regions");
        
        mLinearLayout= (LinearLayout) findViewById(R.id.layout_sports_regions);
        
        showItems();
    }
    
    private void showItems()
    {
    	if(mNames != null )
    	{
    		for(int i=0 ;i< mNames.length; ++i )
    		{
    			Button btn = new Button(this);
    			btn.setText(mNames[i].toString());
    			btn.setOnClickListener(new ItemClickListener(i));
    			mLinearLayout.addView(btn);
    			btn.setPadding(20, 3, 20, 0);
    		}
    	}
    	
    	Button btnCancel = new Button(this);
    	btnCancel.setText("取消");
    	btnCancel.setPadding(20, 3, 20, 3);
    	// Index 999 marks the cancel button. Region buttons get their position, but onClick
    	// ignores every index except 999.
    	btnCancel.setOnClickListener(new ItemClickListener(999));
    	mLinearLayout.addView(btnCancel);

    }
    
    public class ItemClickListener  implements View.OnClickListener
    {
    	private  int index = 0;
       public 	ItemClickListener(int i)
    	{
    		index = i;
    	} 
    	@Override
		public void onClick(View v) {
    		
    		if(index == 999)
    		{
    			finish();
    		}
		}
    }
    
    
    
}

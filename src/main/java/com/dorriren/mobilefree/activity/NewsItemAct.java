/*
 * Shows one news article: title, text and an image gallery with left and right arrow hints.
 * onCreate reads the "newsId" extra and queues run on Manager.singleThread. run fetches the
 * article through NewsService into the static Manager.rm and, on success, stores the content and
 * image list and posts 0. myHandler then fills the views on the UI thread, or prompts a network
 * check on -1.
 */
package com.dorriren.mobilefree.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.m1905.mobilefree.adapt.ImageGalleryAdapter;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.common.MyGallery;
import com.m1905.mobilefree.dao.ImageItem;
import com.m1905.mobilefree.dao.NewsContent;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.NewsService;
import com.m1905.mobilefree.util.MyUtil;
import com.dorriren.mobilefree.R;

import java.util.ArrayList;

public class NewsItemAct extends Activity implements Runnable {

	private static final String TAG = "NewsItemAct";
	
	Manager manager;

	NewsContent newsContent;
	long newsId;
	ArrayList<ImageItem> imgList = new ArrayList<ImageItem>();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newsitem);
		// The extra must be a Long; a missing extra makes this line throw.
		newsId = (Long) getIntent().getExtras().get("newsId");
		manager = Manager.getInstance(getApplicationContext());
		
		Button btn = (Button) findViewById(R.id.btnGoToNews);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsItemAct.this.finish();
			}
		});

        Manager.singleThread.execute(this);
    }
    
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			final TextView newsItemTitle = (TextView) findViewById(R.id.newsItemTitle);
			final TextView newsItemText = (TextView) findViewById(R.id.newsItemText);
			
			// Returning here keeps the code below from reading newsContent, which is still null
			// after a failed fetch.
			if (msg.what == -1) {
				MyUtil.promptCheckNet(NewsItemAct.this);
				return;
			}
			
			newsItemTitle.setText(newsContent.getTitle());
			final MyGallery gallery = (MyGallery) findViewById(R.id.g);
			gallery.setAdapter(new ImageGalleryAdapter(NewsItemAct.this, R.layout.gallerynewsitem, imgList, false));
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					
					// Arrow states by position, e.g. with 3 images: position 0 gives left off and
					// right on, 1 both on, 2 left on and right off; a single image turns both off.
					int length = imgList.size();
					
					ImageView left = (ImageView) findViewById(R.id.newsItemLeftArrow);
					ImageView right = (ImageView) findViewById(R.id.newsItemRightArrow);
					
					if (position == 0 && position == length - 1){
						left.setBackgroundResource(R.drawable.newsitemleftoff);
						right.setBackgroundResource(R.drawable.newsitemrightoff);
					}else if(position == 0 && position < length - 1){
						left.setBackgroundResource(R.drawable.newsitemleftoff);
						right.setBackgroundResource(R.drawable.newsitemrighton);
					}else if(position != 0 && position == length - 1){
						left.setBackgroundResource(R.drawable.newsitemlefton);
						right.setBackgroundResource(R.drawable.newsitemrightoff);
					}else{
						left.setBackgroundResource(R.drawable.newsitemlefton);
						right.setBackgroundResource(R.drawable.newsitemrighton);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
				
			});
			newsItemText.setText(newsContent.getText());
			
			super.handleMessage(msg);
		}
		
	};
	
	@Override
	public void run() {
		
    	Log.v(TAG, "itemId:"+newsId);
        Manager.rm = NewsService.getInstance().getNewsContent(newsId);
        if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {
            Log.v(TAG, "connect getNewst is ok");
            if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {
                Log.v(TAG, "get getNews data is ok");
                newsContent = (NewsContent) Manager.rm.getObj();  
                // Replaced before the message is posted, so the gallery adapter built in the
                // handler gets the article's images.
                imgList = newsContent.getImgList();
                myHandler.sendEmptyMessage(0);
                
            } else {
                // A non-OK result only logs, so no message is posted and the views stay unfilled.
                Log.v(TAG, "get serviceIndex data error!");
            }
        } else {
            myHandler.sendEmptyMessage(-1);
        }
        
	}
    
}

/*
 * Builds the rows of a news list: row 0 holds an auto-scrolling image pager with a title strip and
 * dot indicators, and each later row is drawn by its General's style, 1 as a thumbnail with title
 * and intro, 2 as a title over four images. The pager is set up only once per adapter, and its row
 * holder is kept in focusHolder so that onPageSelected, which this adapter also implements, can
 * update that row's title and dots. A touch listener on the pager decides per gesture whether the
 * list may take the touch. A self-posting runnable advances the page every six seconds.
 */
package com.fenlevel.lhbz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.fenlevel.lhbz.R;
import com.fenlevel.lhbz.entity.ImageEntity;
import com.fenlevel.lhbz.netentity.General;
import com.fenlevel.lhbz.textvp.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter implements  ViewPager.OnPageChangeListener
{
	private Context context;
	private LayoutInflater inflater;
	private BitmapUtils bt;
	private List<General>root;
	/**
	 * Per row, the image URLs for style 2 rows; the entry at a style 2 row's position needs at
	 * least four URLs.
	 */
	private List<List<String>>listmap;
	/**
	 * One entry per focus page: its size sets how many dots are made and where the auto-scroll
	 * wraps.
	 */
	private List<String>bitmap;
	/**
	 * Page data for the focus pager, read for the title under each page; entry 0 also decides
	 * whether row 0 shows its pager strip.
	 */
	private ArrayList<ImageEntity>Imagelist;
	/**
	 * Raw screen coordinates of the last counted touch point and the distances summed over the
	 * gesture; being fields, they carry across events until the next ACTION_DOWN resets them.
	 */
	private float mLastMotionY;
	private float mLastMotionX;
	 private float xDistance, yDistance;
	 private boolean mIsBeingDragged=true;
	 /**
	  * Null until row 0 first sets up its pager.
	  */
	 private Holder focusHolder=null;
	 /**
	  * Starts at 0, matching the dot that starts enables.
	  */
	 private int prePos;//上一个页面对应的指示点
	 /**
	  * Set once the pager is built, so later getView calls for row 0 add no second set of dots,
	  * runnable or listener.
	  */
	 private boolean pagerSetUp;
	 private boolean myText;
	public NewsAdapter(List<General>root,Context context,List<List<String>>listmap,List<String>bitmap,ArrayList<ImageEntity>Imagelist2) 
	{
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		bt=new BitmapUtils(context);
		this.root=root;
		this.listmap=listmap;
		this.bitmap=bitmap;
		this.Imagelist=Imagelist2;
	}
	@Override
	public int getCount() {
		return root.size();
	}

	@Override
	public Object getItem(int position) {
		return root.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	// Row 0 (the focus pager) has a view type of its own, so it always gets its own view back.
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		return position==0?0:1;
	}
	@SuppressLint("NewApi")
	@Override	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new row view gets its child views looked up once and stored as its tag; a reused view
		// skips this and the tag is read back below. Every row inflates the same layout and shows
		// or hides its parts.
		if(convertView==null)
		{		
		  Holder holder=new Holder();
		  convertView=inflater.inflate(R.layout.listitem_4, null);
		  holder.liner_vp_text_1=(RelativeLayout) convertView.findViewById(R.id.liner_vp_text_1);
		  holder.viewPager_1=(MyViewPager) convertView.findViewById(R.id.viewPager_1);
		  holder.new_tv_vp_1=(TextView) convertView.findViewById(R.id.new_tv_vp_1);
		  holder.main_linearLayout_vp_1=(LinearLayout) convertView.findViewById(R.id.main_linearLayout_vp_1);
		  holder.VpText=(TextView) convertView.findViewById(R.id.new_tv_vp_1);
		  holder.liner_vp_1=(RelativeLayout) convertView.findViewById(R.id.liner_vp_1);
		  holder.rl_2=(RelativeLayout) convertView.findViewById(R.id.linner_rl_2);
		  holder.iv_1=(ImageView) convertView.findViewById(R.id.img_news);
		  holder.tv_intro=(TextView) convertView.findViewById(R.id.img_item2_text2);
		  holder.tv_title=(TextView) convertView.findViewById(R.id.img_item2_text1);
		  holder.rl_1=(RelativeLayout) convertView.findViewById(R.id.liner_4);
		  holder.tv_title_1=(TextView) convertView.findViewById(R.id.new_tv_1);
		  holder.iv_4_1=(ImageView) convertView.findViewById(R.id.img_1);
		  holder.iv_4_2=(ImageView) convertView.findViewById(R.id.img_2);		  
		  holder.iv_4_3=(ImageView) convertView.findViewById(R.id.img_3);		  
		  holder.iv_4_4=(ImageView) convertView.findViewById(R.id.img_4);	
		  
		  convertView.setTag(holder);
		}
		Holder holder=(Holder) convertView.getTag();
		if(position==0)
		{
			holder.rl_1.setVisibility(View.GONE);
			holder.rl_2.setVisibility(View.GONE);
			// Only entry 0 of Imagelist is checked, so a non-null first entry is enough to show
			// the pager strip.
			if(Imagelist.get(position)==null){
				holder.liner_vp_text_1.setVisibility(View.GONE);
			}else{
				holder.liner_vp_text_1.setVisibility(View.VISIBLE);
				// Order matters. focusHolder must be set before the listener can fire, and the dots
				// must exist before setPagerIndicator reads them.
				if(!pagerSetUp)
		        {
		        	focusHolder=holder;
				  starts(holder);
				  setVpAdapter(holder);
				  holder.VpText.setText(Imagelist.get(0).getTitle());
				  animation(holder);
				  holder.viewPager_1.setOnPageChangeListener(this);
				  pagerSetUp=true;
		        }    
			}			
		}
		 else
		{
			// Style 1 example: an empty thumb string hides the image and sets the title and intro
			// padding to zero; any other thumb is loaded into iv_1 by BitmapUtils.
			if(root.get(position).getStyle()==1)
			{
				holder.liner_vp_text_1.setVisibility(View.GONE);
				holder.rl_1.setVisibility(View.GONE);
				holder.rl_2.setVisibility(View.VISIBLE);
				if(root.get(position).getThumb().equals(""))
				{
					holder.iv_1.setVisibility(View.GONE);
					holder.tv_intro.setPadding(0, 0, 0, 0);
					holder.tv_title.setPadding(0, 0, 0, 0);
				}
				else
				{
					holder.iv_1.setVisibility(View.VISIBLE);
					bt.display(holder.iv_1, root.get(position).getThumb());
				}
				holder.tv_intro.setText(root.get(position).getIntro());
				holder.tv_title.setText(root.get(position).getTitle());
			}
			else if(root.get(position).getStyle()==2)
			{
				// Style 2 shows rl_1 and fills its four images from entries 0 to 3 of this row's
				// listmap list; fewer than four URLs throws IndexOutOfBoundsException.
				holder.liner_vp_text_1.setVisibility(View.GONE);
				holder.rl_1.setVisibility(View.VISIBLE);
				holder.rl_2.setVisibility(View.GONE);				
				holder.tv_title_1.setText(root.get(position).getTitle());
				bt.display(holder.iv_4_1,listmap.get(position).get(0));
				bt.display(holder.iv_4_2,listmap.get(position).get(1));
				bt.display(holder.iv_4_3,listmap.get(position).get(2));
				bt.display(holder.iv_4_4,listmap.get(position).get(3));
			}
		}
		
		return convertView;	
	}
	/**
	 * Adds one 15 by 15 pixel dot per bitmap entry, each with a 10 pixel right margin and a
	 * selector whose enabled state marks the current page; all start disabled and dot 0 is then
	 * enabled, so bitmap must not be empty.
	 */
	private void starts(Holder holder) 
	{
		for (int i = 0; i < bitmap.size(); i++) 
	    {
	     View v = new View(context);
	     v.setEnabled(false);
	     v.setBackgroundResource(R.drawable.selector_01);
	     DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(15, 15);
	     params.rightMargin = 10;
	     v.setLayoutParams(params);
	     holder.main_linearLayout_vp_1.addView(v);
	    }
		 holder.main_linearLayout_vp_1.getChildAt(0).setEnabled(true);
	}
	/**
	 * Every 6000 ms, moves to the next page and wraps from the last back to 0. With 3 images the
	 * order is 0, 1, 2, 0. The runnable posts itself again after each step, on the pager: it waits
	 * while the pager is off the window and goes with it.
	 */
	private void animation(final Holder holder) 
	{
		// The first step is posted through a Handler on the calling thread's looper; later steps
		// are posted on the pager itself.
		final Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			private int index;
			@Override
			public void run() 
			{
				// Reads the live page, so a swipe by the user shifts where the next step starts.
				index=holder.viewPager_1.getCurrentItem();
				if(index==(bitmap.size()-1))
				{
					index=0;
				}
				else
				{
					index=++index;
				}
				holder.viewPager_1.setCurrentItem(index);
				holder.viewPager_1.postDelayed(this, 6000);
			}
		}, 6000);
		
	}
	/**
	 * Installs the touch listener that arbitrates with the parent list, then gives the pager a
	 * Vpadapter built from the same bitmap and Imagelist lists.
	 */
	private void setVpAdapter(final Holder holder)
    {
		holder.viewPager_1.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent ev) {
		        final int action = ev.getAction();
		        // Every event also goes to the pager's own gesture detector before the direction
		        // check.
		        holder.viewPager_1.getGestureDetector().onTouchEvent(ev);

		        final float x = ev.getRawX();
		        final float y = ev.getRawY();

		        switch (action) {
		        case MotionEvent.ACTION_DOWN: {
		            // ACTION_DOWN has no break, so it runs on into the ACTION_MOVE case: with sums
		            // reset and both diffs 0, xDistance equals yDistance, the near-zero test
		            // passes and the parent is told not to intercept from the first touch.
		            xDistance = yDistance = 0f;
		            mLastMotionX = x;
		            mLastMotionY = y;
		        }

		        case MotionEvent.ACTION_MOVE: {
		            final float xDiff = Math.abs(x - mLastMotionX);
		            final float yDiff = Math.abs(y - mLastMotionY);
		            // Example: moves of 12 px sideways and 5 px down give xDistance 12 and
		            // yDistance 5, so the pager keeps the gesture; moves of 3 and 9 instead hand
		            // it back to the list.
		            xDistance += xDiff;
		            yDistance += yDiff;
		            float absFGX = xDistance - yDistance;

		            // 横向拖动时请求父容器不拦截触摸事件，以使图片一直可以滚动
		            if (xDistance > yDistance || (Math.abs(absFGX) < 0.00001F)) {
		                mIsBeingDragged = true;
		                // The last point moves only while the gesture counts as horizontal;
		                // otherwise later diffs are measured from that older point.
		                mLastMotionX = x;
		                mLastMotionY = y;
		                v.getParent().requestDisallowInterceptTouchEvent(true);
		            } else {
		                mIsBeingDragged = false;
		                v.getParent().requestDisallowInterceptTouchEvent(false);
		            }
		            break;
		        }

		        case MotionEvent.ACTION_UP:
		            break;
		        case MotionEvent.ACTION_CANCEL:
		            if (mIsBeingDragged) { // 所有Touch事件结束了，所以重置当前容器的所有父容器的拦截标识
		                v.getParent().requestDisallowInterceptTouchEvent(false);
		            }
		            break;
		        }
		        // Returning false leaves each event to the pager's own handling.
		        return false;
		    }
		});
		Vpadapter adapter=new Vpadapter(bitmap, context, Imagelist);
		holder.viewPager_1.setAdapter(adapter);                 
    }
	 @Override
	    public void onPageScrollStateChanged(int arg0)
	    {
	        
	    }

	    @Override
	    public void onPageScrolled(int arg0, float arg1, int arg2) 
	    {
	    	
	    }

	    /**
	     * Runs for each page change the pager reports to this listener; position indexes Imagelist
	     * and the dots directly.
	     */
	    @Override
	    public void onPageSelected(int position)
	    {
	    	// Each page shows its own image's title.
	    	focusHolder.VpText.setText(Imagelist.get(position).getTitle());
	        setPagerIndicator(position);
	    }
	    
	    /**
	     * Example: going from page 0 to 2 disables dot 0, enables dot 2 and stores 2, so the next
	     * change clears dot 2. currentPosition must be below the dot count made in starts.
	     */
	    private void setPagerIndicator(int currentPosition)
	    {
	    	focusHolder.main_linearLayout_vp_1.getChildAt(prePos).setEnabled(false);
	    	focusHolder.main_linearLayout_vp_1.getChildAt(currentPosition).setEnabled(true);
	        prePos = currentPosition;
	    }
	/**
	 * Caches the child views of listitem_4 for one row view; a single layout serves all row
	 * styles, so every part is held and visibility picks which one shows.
	 */
	class Holder
	{
		ImageView iv_vp;
		RadioGroup rg;
		LinearLayout baidian;
		TextView tv_intro;
		TextView tv_title;
		ImageView iv_1;
		
		MyViewPager viewPager_1;	  
		TextView new_tv_vp_1;	    
	    LinearLayout main_linearLayout_vp_1;
	    TextView VpText; 
	    RelativeLayout liner_vp_1;
	    RelativeLayout liner_vp_text_1;
	    RelativeLayout rl_2;
	    
	    TextView tv_title_1;
	    ImageView iv_4_1;
	    ImageView iv_4_2;
	    ImageView iv_4_3;
	    ImageView iv_4_4;
	    RelativeLayout rl_1;
	}
	/**
	 * A fixed four-page pager adapter: each page is a new full-size ImageView showing the launcher
	 * icon. Since instantiateItem returns that view itself, isViewFromObject is a plain identity
	 * test and destroyItem just removes the view.
	 */
	public class AdvAdapter extends PagerAdapter {  
		// 获取当前界面数  
		@Override
		public int getCount() {  
			return 4;
		}  

		@Override  
		public boolean isViewFromObject(View arg0, Object arg1) {  
			return arg0 == arg1;
		}  

		// 从当前container中删除指定的View;  
		@Override  
		public void destroyItem(ViewGroup container, int position, Object object) {  
			container.removeView((View) object);  
		}  

		@Override  
		public Object instantiateItem(ViewGroup container, int position) {  
			ImageView imageView = new ImageView(context.getApplicationContext());  
			DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);  
			imageView.setLayoutParams(params);  
			imageView.setImageResource(R.drawable.ic_launcher);  
			// Index 0 places each new page view first among the container's children.
			container.addView(imageView, 0);  
			return imageView;  
		}
	}
}

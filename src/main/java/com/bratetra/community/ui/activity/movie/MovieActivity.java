/*
 * Shows one cinema's details: a banner of pictures, the cinema name and its film list, with a
 * popup for switching between the MovieVo entries loaded for the id from the intent. initView
 * wires the views and banner, then starts the Cinema task, which parses the data in the background
 * and fills the shared list on the main thread. Both the first load and a popup pick go through
 * the same three steps: set the name, refill the banner through bannar, and rebuild the film list
 * through listRefresh. Picking a film opens MovieDetailActivity with that film's fields as extras.
 */
package com.bratetra.community.ui.activity.movie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.MovieAdapter;
import com.bratetra.community.adapter.PopMovieAdpter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.MovieParser;
import com.bratetra.community.ui.activity.BaseAbsActivity;
import com.bratetra.community.vo.FilmList;
import com.bratetra.community.vo.MovieVo;
import com.bratetra.community.vo.PicList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**影院详情
 */
public class MovieActivity extends BaseAbsActivity implements
		View.OnClickListener, BGABanner.Delegate<ImageView,String>,BGABanner.Adapter<ImageView,String>{
	private LinearLayout back, order;
	private ListView listview;
	/**
	 * Filled only by Cinema.onPostExecute; the popup adapter and the popup click handler both
	 * index into this list, so their positions line up.
	 */
	private List<MovieVo> list;
	private MovieAdapter movieAdapter;
	private TextView nameTv;
	private String id;
	private PopupWindow mPopupWindow;
	private LinearLayout popLl;
	private ImageLoader imgLoader;
	private DisplayImageOptions options;
	private BGABanner banner;
	private List<String> images;
	private PreferencesUtil pref;
	private int screenWidth;
	/**
	 * Banner width divided by height; fillBannerItem derives the banner height from the screen
	 * width with it.
	 */
	float scale = 2.34375f;//图片宽高比例

	@Override
	public int getLayoutResID() {
		return R.layout.activity_movie;
	}
	
	@Override
	public void initView() {
		// Cinema id handed to MovieParser.cinema in the background task.
		id = getIntent().getStringExtra("id");
		pref = new PreferencesUtil(this);
		images = new ArrayList<String>();
		banner = (BGABanner) findViewById(R.id.banner);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.default_bg)
				.showImageOnFail(R.drawable.default_bg)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		listview = (ListView) findViewById(R.id.listview);
		list = new ArrayList<MovieVo>();
		popLl = (LinearLayout) findViewById(R.id.pop_ll);
		nameTv = (TextView) findViewById(R.id.name_tv);
		back = (LinearLayout) findViewById(R.id.back);
		order = (LinearLayout) findViewById(R.id.order);

		order.setOnClickListener(this);
		back.setOnClickListener(this);
		popLl.setOnClickListener(this);
		
		banner.setAutoPlayAble(true);
		banner.setAdapter(this);
		banner.setDelegate(this);
		
		pref.getString("userphone");

		screenWidth = getScreenWidth();

		// Runs after the views and listeners are set up, so onPostExecute can fill them; until it
		// finishes the list and banner stay empty.
		new Cinema().execute();
		
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?>parent, View view,
					int position, long id) {
				
				// The cast requires the adapter to return FilmList items, as MovieAdapter is built
				// from a List<FilmList> in listRefresh.
				FilmList film = (FilmList)parent.getItemAtPosition(position);
				String filmId = film.getFilmID();
				Intent intent = new Intent(MovieActivity.this,
						MovieDetailActivity.class);

				intent.putExtra("filmId", filmId);
				intent.putExtra("filmInfoDe", film.getFilmInfoDes());
				intent.putExtra("filmTruePrice", film.getFilmTruePrice());
				intent.putExtra("filmDiscount", film.getFilmDiscount());
				intent.putExtra("isDiscount", film.getIsDiscount());
				intent.putExtra("imgUrl", film.getFilmImage());
				
				startActivity(intent);
				
			}
		});

	}

	/**
	 * Builds a new focusable popup each time the cinema selector is tapped and drops it below
	 * popLl.
	 */
	private void pop() {
		View contentView = getPopupWindowContentView();
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Passing 0 for both specs measures the content unconstrained, so getMeasuredWidth gives
		// its natural width.
		contentView.measure(0, 0);
		int popupWidth = contentView.getMeasuredWidth();
		int h = popLl.getWidth();
		// Centres the popup under popLl, e.g. popLl 400px and popup 300px gives x = 200 - 150 =
		// 50.
		int x = h / 2 - popupWidth / 2;
		// 指定位置
		mPopupWindow.showAsDropDown(popLl, x, 0);
	}
	/**
	 * Replaces the banner's URLs with those of the given pictures; clearing first keeps a previous
	 * cinema's images out.
	 */
	private void bannar(List<PicList> pics){
		images.clear();
		for(int i=0;i<pics.size();i++){
			images.add(pics.get(i).getPicURL());
		}
		banner.setData(images, null);
	}
	private View getPopupWindowContentView() {
		// 一个自定义的布局，作为显示的内容
		int layoutId = R.layout.pop_item;
		View contentView = LayoutInflater.from(this).inflate(layoutId, null);

		ListView liview = (ListView) contentView.findViewById(R.id.listview);
		liview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Switches the screen to the chosen cinema, then dismisses the popup.
				nameTv.setText(list.get(position).getCinemaName());
				List<FilmList> temp = list.get(position).getFilmList();
				bannar(list.get(position).getPicList());
				listRefresh(temp);
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});
		PopMovieAdpter popMovieAdpter = new PopMovieAdpter(this, list);
		liview.setAdapter(popMovieAdpter);
		return contentView;
	}
	
	/**
	 * doInBackground runs the parser off the main thread; onPostExecute runs on the main thread
	 * and is the only place the shared list is filled.
	 */
	class Cinema extends AsyncTask<String, Void, List<MovieVo>> {

		@Override
		protected List<MovieVo> doInBackground(String... arg0) {

			MovieParser movieParser = new MovieParser();
			List<MovieVo> list = movieParser.cinema(id);

			return list;
		}

		@Override
		protected void onPostExecute(List<MovieVo> reuslt) {
			super.onPostExecute(reuslt);
			// A null or empty result leaves the list and the screen as they were.
			if (reuslt != null && !reuslt.isEmpty()) {
				list.clear();
				list.addAll(reuslt);

				// The first cinema is shown by default.
				nameTv.setText(list.get(0).getCinemaName());
				bannar(list.get(0).getPicList());
				listRefresh(list.get(0).getFilmList());
			}
		}

	}
	@Override
	public void fillBannerItem(BGABanner banner, ImageView itemView,
			@Nullable String model, int position) {
		// E.g. a 1080px screen gives round(1080 / 2.34375) = round(460.8) = 461px banner height;
		// the banner is resized on every item fill.
		int H = Math.round(screenWidth/scale);
        ViewGroup.LayoutParams banner_params = banner.getLayoutParams();
        banner_params.width = screenWidth;
        banner_params.height = H;
        banner.setLayoutParams(banner_params);
        itemView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgLoader.displayImage(model, itemView,options);
	}

	@Override
	public void onBannerItemClick(BGABanner banner, ImageView itemView,
			@Nullable String model, int position) {
		
	}
	/**
	 * A new adapter is built for each cinema, so the list always shows the passed films.
	 */
	private void listRefresh(List<FilmList> temp) {

				movieAdapter = null;
				movieAdapter = new MovieAdapter(this, temp);

				listview.setAdapter(movieAdapter);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.order:
			Intent intent = new Intent(this, MovieOrderActivity.class);

			startActivity(intent);
			break;
		case R.id.pop_ll:
			pop();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Reads the display width in pixels through the WindowManager and also stores it in the
	 * screenWidth field.
	 */
	private int getScreenWidth(){
		WindowManager wm = (WindowManager)this.getSystemService(this.WINDOW_SERVICE);
        Point size = new Point();  
        wm.getDefaultDisplay().getSize(size);  
        screenWidth = size.x;  
        System.out.println("screenWidth:"+screenWidth);
        return screenWidth;
	}

}

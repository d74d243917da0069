/*
 * Lists films from a List<FilmList> in rows of R.layout.item_movie, with poster, director, cast,
 * synopsis, score and running time. getView reuses rows through a ViewHolder kept as the view tag
 * and rebinds every field from the item at that position. When isDiscount is "1" it also shows a
 * discount label. The buy area of each row gets a click listener bound to that row's item; the
 * listener starts MovieDetailActivity and passes the film's id, synopsis, true price, discount,
 * discount flag and image URL as Intent extras. The context given to the constructor is used both
 * to inflate rows and to start that activity.
 */
package com.bratetra.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.ui.activity.movie.MovieDetailActivity;
import com.bratetra.community.vo.FilmList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @Description 电影Adapter
 */
public class MovieAdapter extends BaseAdapter {
	/**
	 * Held by reference; positions passed to getView and getItem are indices into this list.
	 */
	private List<FilmList> list;
	/**
	 * Must be able to start activities, since the row click calls startActivity on it.
	 */
	private Context context;
	private ImageLoader imgLoader;
	private DisplayImageOptions options;
	public MovieAdapter(Context mcontext, List<FilmList> list2) {
		this.list = list2;
		this.context = mcontext;
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Built once per adapter: cached in memory and on disc, default_bg for loading and
		// failure, RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).showImageOnLoading(com.bratetra.community.R.drawable.default_bg)
				.showImageOnFail(com.bratetra.community.R.drawable.default_bg).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int i) {
		return this.list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are positions, so they move with the list order.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh = null;
		// Only a fresh row pays for inflation and the findViewById lookups; recycled rows take
		// their holder from the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(com.bratetra.community.R.layout.item_movie, null);
			vh  = new ViewHolder();
			vh.movieName = (TextView) view.findViewById(com.bratetra.community.R.id.movie_name);
			vh.movieDirector = (TextView) view.findViewById(com.bratetra.community.R.id.movie_director);
			vh.movieInfo = (TextView) view.findViewById(com.bratetra.community.R.id.movie_info);
			vh.movieToStar = (TextView) view.findViewById(com.bratetra.community.R.id.movie_tostar);
			vh.buyTicketsLl = (LinearLayout) view.findViewById(com.bratetra.community.R.id.buy_tickets);
			vh.movieDiscount = (TextView) view.findViewById(com.bratetra.community.R.id.movie_discount);
			vh.filmScore = (TextView) view.findViewById(com.bratetra.community.R.id.filmScore);
			vh.img = (ImageView) view.findViewById(com.bratetra.community.R.id.img);
			
			vh.time = (TextView) view.findViewById(com.bratetra.community.R.id.time);
			view.setTag(vh);
		}else{
			vh= (ViewHolder) view.getTag();
		}
		// Declared final so the click listener below can capture the item for this position.
		final FilmList filmList = list.get(i);
		vh.movieName.setText(filmList.getFilmName());
		vh.movieDirector.setText("导演："+filmList.getFilmDirector());
		vh.movieToStar.setText("主演："+filmList.getFilmStar());
		vh.movieInfo.setText("简介："+filmList.getFilmInfoDes());
		vh.filmScore.setText(filmList.getFilmScore()+"分");
		vh.time.setText(filmList.getFilmTimeLength()+"分钟");
		// getIsDiscount must not be null; only "1" shows the discount, and any other value hides
		// the label.
		if(filmList.getIsDiscount().equals("1")){
			// getFilmDiscount must parse as a number, or parseDouble throws NumberFormatException.
			// The fraction is scaled to the "折" form: "0.85" becomes 8.5 and is shown as "8.5折".
			Double discount = Double.parseDouble(filmList.getFilmDiscount())*10;
			// The "0.0" pattern keeps one decimal place, so 8.0 shows as "8.0" rather than "8".
			DecimalFormat df =   new DecimalFormat( "0.0" );
			vh.movieDiscount.setText("联通用户：优惠"+df.format(discount)+"折");
			vh.movieDiscount.setVisibility(View.VISIBLE);
		}else{
			vh.movieDiscount.setVisibility(View.GONE);
		}
		imgLoader.displayImage(filmList.getFilmImage(), vh.img, options);
		// A new listener replaces the old one on every bind, so a recycled row always opens the
		// film it currently shows.
		vh.buyTicketsLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String filmId = filmList.getFilmID();
				// Any change to these extra keys has to match what MovieDetailActivity reads.
				Intent intent = new Intent(context,MovieDetailActivity.class);
				intent.putExtra("filmId",filmId);
				intent.putExtra("filmInfoDe",filmList.getFilmInfoDes());
				intent.putExtra("filmTruePrice",filmList.getFilmTruePrice());
				intent.putExtra("filmDiscount",filmList.getFilmDiscount());
				intent.putExtra("isDiscount",filmList.getIsDiscount());
				intent.putExtra("imgUrl",filmList.getFilmImage());
				context.startActivity(intent);
			}
		});
		return view;
	}
	
	/**
	 * Caches one row's child views; filled only when the row is inflated.
	 */
	class ViewHolder{
		LinearLayout buyTicketsLl;
		TextView movieName , movieDirector , movieInfo ,movieToStar;
		TextView filmScore ,movieDiscount;
		TextView time;
		ImageView img;
	}
	
}

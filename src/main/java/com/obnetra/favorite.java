/*
 * Fetches the signed-in user's favourite media list from a web service on a background thread and
 * groups the returned items by subcategory name. It then shows one titled row per group, each row
 * holding a horizontal list of thumbnails. onCreate sets up the header, ad banner and a loading
 * image, then calls favouritewebservice, whose AsyncTask fills the activity's shared fields
 * (titles, catMode, subCategoryId, finaldata and others) before onPostExecute attaches the outer
 * adapter. The outer adapter listdata and the inner adapter hlistviewdata both read those fields
 * by index, so titles and finaldata must be filled in step. Tapping a thumbnail picks a player or
 * browse screen from the item's display type and passes the item's fields as intent extras.
 */
package com.obnetra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnetra.ibaadat.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class favorite extends BaseActivity {
	RecyclerView listView;
	ArrayList<HashMap<String, String>> dataone;
	ArrayList<HashMap<String, String>> datatwo;
	ArrayList<HashMap<String, String>> datathree;
	ArrayList<HashMap<String, String>> datafour;
	ArrayList<HashMap<String, String>> datafive;
	ArrayList<HashMap<String, String>> datasix;
	/**
	 * One list of item maps per subcategory title, built in doInBackground. Row i here belongs to
	 * titles.get(i), and each map uses the keys set in the grouping loop (Song_Name, Picture_Path,
	 * Category_Mode and so on).
	 */
	ArrayList<ArrayList<HashMap<String, String>>> finaldata;
	private String serachresult;
	private String Mainresult;

	HashMap<String, String>[] dynamic;
	/**
	 * Reassigned on a thumbnail tap to the tapped row's items as JSON. The parser in
	 * doInBackground uses a local variable of the same name instead.
	 */
	JSONArray dataArrayMM;
	LinearLayout noorderlay;
	/**
	 * Filled in onCreate with a null default. The request reads the preference again with an
	 * empty-string default.
	 */
	String UserId = "";
	GridView songlist;
	Context mContext;
	ArrayList<HashMap<String, String>> dynamicdata;
	/**
	 * Replaced by AppConstant.bannerArray when the activity was started with extras, and forwarded
	 * to CatMore and the wallpaper screen.
	 */
	ArrayList<HashMap<String, String>> bannerdata = new ArrayList<HashMap<String, String>>();

	String _CategoryId, CategoryName;
	public ArrayList<MediaItems> _MediaArray;
	public static String clicksongid;
	ImageView loaderImage;
	/**
	 * Distinct subCategoryName values in first-seen order. Its size is the outer list's row count,
	 * and index i lines up with finaldata row i and with catMode, subCategoryId and
	 * subCategoryName at i.
	 */
	ArrayList<String> titles = new ArrayList<String>();
	/**
	 * Holds each distinct songId once. It is not cleared before a fetch, so ids from earlier
	 * fetches in this instance stay in it.
	 */
	ArrayList<String> catids = new ArrayList<String>();
	ArrayList<String> _catImage = new ArrayList<String>();
	/**
	 * Distinct picturePath values, cleared per fetch. One entry is added per new path rather than
	 * per title.
	 */
	ArrayList<String> catImage = new ArrayList<String>();
	/**
	 * The subCategoryType of the first item seen for each title.
	 */
	ArrayList<String> catMode = new ArrayList<String>();
	ArrayList<String> subCategoryId = new ArrayList<String>();
	/**
	 * Holds the displayType of the first item seen for each title.
	 */
	ArrayList<String> subCategoryName = new ArrayList<String>();
	/**
	 * Together with categoryid, collects the songName and songId of every item, duplicates
	 * included. Neither list is cleared in this file.
	 */
	ArrayList<String> categoryname = new ArrayList<String>();
	ArrayList<String> categoryid = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		SharedPreferences SP = getSharedPreferences("MyPrefsFile", 0);
		UserId = SP.getString("UserId", null);
		noorderlay = findViewById(R.id.noorderlay);
		TopBarBackClick();
		TextView txtHeader = findViewById(R.id.txtHeader);
		txtHeader.setText(R.string.MyFavorite);
		// Tapping the top icon clears the whole task and starts IbaadatOfTheDay as its new root,
		// so Back does not return here.
		final ImageView iv_cart = findViewById(R.id.topicon);
		iv_cart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/* Clear task */
				Intent intentRefresh = new Intent(
						favorite.this,
						IbaadatOfTheDay.class);
				intentRefresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intentRefresh);
			}
		});

		ImageView iv_facebook = findViewById(R.id.shareAll);
		// The share button is hidden on this screen.
		iv_facebook.setVisibility(View.GONE);

		/** AD **/
		final FrameLayout mAdView = findViewById(R.id.adView);
		// Shows a banner ad only when IsGoogleAdsShowing is true. Otherwise the container is
		// hidden so it takes no space.
		if(IsGoogleAdsShowing()) {
			final AdView adView = new AdView(this);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
			mAdView.addView(adView);
			adView.setAdSize(getAdSize(this));
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// A failed load hides the container instead of leaving an empty slot.
					mAdView.setVisibility(View.GONE);

				}

				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdOpened() {
				}

				@Override
				public void onAdLoaded() {
				}

			});
		}else{
			mAdView.setVisibility(View.GONE);
		}

		// Creates the loading image in code and adds it to constrain_rel below.
		// favouritewebservice shows it before the request and hides it afterwards.
		loaderImage = new ImageView(this);
		Glide.with(this).load(R.drawable.omloadernew).into(
				new DrawableImageViewTarget(loaderImage));
		RelativeLayout constrainrel = findViewById(R.id.constrain_rel);
		int spinnerdim = (int) getResources().getDimensionPixelSize(
				R.dimen.spinner_dim);

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(spinnerdim, spinnerdim);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 150-pixel top margin moves the centred loader down from the exact centre.
		rl.setMargins(0, 150, 0, 0);
		constrainrel.addView(loaderImage, rl);

		// The inner adapter uses this application context for Glide loads and for starting the
		// audio player.
		mContext = this.getApplicationContext();

		songlist = this.findViewById(R.id.gv_SongList);
		Bundle data = getIntent().getExtras();
		// Extras are optional. Without them, _CategoryId and CategoryName stay null and bannerdata
		// keeps its empty initial list.
		if (data != null) {

			CategoryName = (String) data.get("categoryName");
			_CategoryId = (String) data.get("categoryId");

			bannerdata = new ArrayList<HashMap<String, String>>();
			// bannerdata now refers to the shared AppConstant list itself, not a copy, so the list
			// allocated just above is dropped.
			bannerdata = AppConstant.bannerArray;
		}

		listView = findViewById(R.id.listrelatedcontent);

		// Disables the outer list, then starts the fetch; favouritewebservice("") is the only call
		// that fills the screen.
		listView.setEnabled(false);
		favouritewebservice("");
	}



	/**
	 * Runs the favourites request and parsing in an AsyncTask on the thread-pool executor.
	 * onPreExecute shows the loader and resets the row lists on the main thread. doInBackground
	 * fetches and fills the shared lists, and onPostExecute either shows the empty-state layout or
	 * attaches listdata. The Bitmap result type carries nothing; doInBackground returns null.
	 */
	private void favouritewebservice(String paging) {
		new AsyncTask<String, Void, Bitmap>() {
			// Gets one map with TAG_ keys per result item. The rows on screen are built from
			// finaldata instead.
			final ArrayList<HashMap<String, String>> al_smiles_list = new ArrayList<HashMap<String, String>>();

			@Override
			protected void onPreExecute() {
				loaderImage.setVisibility(View.VISIBLE);

				// Each run allocates fresh lists, so a second fetch does not append to the rows of
				// the first.
				dataone = new ArrayList<HashMap<String, String>>();
				datatwo = new ArrayList<HashMap<String, String>>();
				datathree = new ArrayList<HashMap<String, String>>();
				datafour = new ArrayList<HashMap<String, String>>();
				datafive = new ArrayList<HashMap<String, String>>();
				datasix = new ArrayList<HashMap<String, String>>();

				finaldata = new ArrayList<ArrayList<HashMap<String, String>>>();

			}

			@Override
			protected Bitmap doInBackground(String... params) {

				try {

					SharedPreferences SP = getSharedPreferences("MyPrefsFile",
							MODE_PRIVATE);
					String Uid = SP.getString("UserId", "");
					// Builds the request body by string concatenation. It holds a fixed appDevId,
					// the user id, the category id from the intent, and "All" or "Default" for
					// language, data type and count.
					String searchinput = "{\"appDevId\":\"" + "23"
							+ "\",\"userId\":\"" + Uid + "\",\"categoryId\":\""
							+ _CategoryId + "\",\"language\":\"" + "All"
							+ "\",\"dataType\":\"" + "Default"
							+ "\",\"count\":\"" + "All" + "\"}";

					// Any exception from this call is swallowed. serachresult then keeps what it
					// held before (null on the first run), and the parse below fails into its own
					// catch.
					serachresult = webservice.invokeHelloWorldWS(searchinput,
							"wsUserFavouriteList", "json");

					Mainresult = serachresult;

				} catch (Exception en) {

				}
				try {

					JSONObject search_jsonobject = null;

					// Expects an object with a "Result" array. Each element needs every key read
					// below, or getString throws and the rest of the parse stops.
					search_jsonobject = new JSONObject(serachresult);
					JSONArray rec_array = search_jsonobject
							.getJSONArray("Result");
					for (int i = 0; i < rec_array.length(); i++) {
						JSONObject jsonObj = rec_array.getJSONObject(i);

						HashMap<String, String> contact = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						contact.put("TAG_Song_Name",
								jsonObj.getString("songName"));
						contact.put("TAG_Song_ID",
								jsonObj.getString("songId"));

						contact.put("TAG_Category_ID",
								jsonObj.getString("categoryId"));
						contact.put("TAG_Picture_Path",
								jsonObj.getString("picturePath"));

						contact.put("TAG_Song_Path",
								jsonObj.getString("songPath"));
						contact.put("TAG_Artist_Name",
								jsonObj.getString("artistName"));

						contact.put("TAG_Display_Type",
								jsonObj.getString("displayType"));

						contact.put("TAG_Category_Name",
								jsonObj.getString("categoryName"));


						al_smiles_list.add(contact);
					}

					// Resets the per-title lists for this fetch. categoryname, categoryid and
					// catids are not in this set and keep growing.
					catImage.clear();
					catMode.clear();
					titles.clear();
					subCategoryId.clear();
					subCategoryName.clear();
					JSONArray dataArray = search_jsonobject
							.getJSONArray("Result");
					// A second pass over the same Result array builds the per-title lists.
					// Example: items with subCategoryName A, B, A give titles [A, B]. catMode,
					// subCategoryId and subCategoryName then take their values from items 0 and 1,
					// and item 2 adds nothing to them.
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject jsonObj = dataArray.getJSONObject(i);

						categoryname.add(jsonObj.getString("songName"));
						categoryid.add(jsonObj.getString("songId"));

						if (!catImage.contains(jsonObj.getString("picturePath"))) {
							catImage.add(jsonObj.getString("picturePath"));
						}


						if (!(titles.contains(jsonObj.getString("subCategoryName")))) {

							titles.add(jsonObj.getString("subCategoryName"));
							subCategoryName.add(jsonObj
									.getString("displayType"));
							subCategoryId.add(jsonObj
									.getString("subCategoryId"));
							catMode.add(jsonObj
									.getString("subCategoryType"));

						}
						// Only a songId's first occurrence gets past this check. For an Audio item
						// it sets the player's service flag and ids, so the last new Audio song
						// processed leaves its ids in PlayerConstants.
						if (!(catids.contains(jsonObj.getString("songId")))) {
							catids.add(jsonObj.getString("songId"));
							if(jsonObj.getString("displayType").equals("Audio"))
							{
								PlayerConstants._ServiceFlag = "landing";
								PlayerConstants._SubCategoryId=jsonObj.getString("subCategoryId");
								PlayerConstants._CategoryId=jsonObj.getString("categoryId");
							}
						}
					}

					// Empties the player's shared song list; this method does not refill it.
					PlayerConstants.SONGS_LIST.clear();

					JSONArray dataArrayMM = search_jsonobject
							.getJSONArray("Result");

					// one row of items per sub category title
					for (int i = 0; i < titles.size(); i++) {

						dynamic = new HashMap[titles.size()];
						dynamicdata = new ArrayList<HashMap<String, String>>();

						// For each title, scans every result item in response order and collects
						// those whose subCategoryName equals it. Continuing the A, B, A example:
						// row 0 holds the maps of items 0 and 2, and row 1 the map of item 1, so
						// finaldata.get(0).size() is 2.
						for (int j = 0; j < dataArrayMM.length(); j++) {
							JSONObject c = dataArrayMM.getJSONObject(j);
							if (titles.get(i).equals(
									c.getString("subCategoryName"))) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("Rating", c.getString("rating"));

								dynamic[i] = map;
								dynamic[i].put("Song_Path",
										c.getString("songPath"));
								dynamic[i].put("Song_ID",
										c.getString("songId"));
								dynamic[i].put("Song_Name",
										c.getString("songName"));
								dynamic[i].put("Category_ID",
										c.getString("categoryId"));
								dynamic[i].put("Category_Name",
										c.getString("categoryName"));
								dynamic[i].put("SubCategory_Name",
										c.getString("subCategoryName"));
								// Category_Details and Version are stored empty, and Row_Number is
								// fixed at "1", for every item.
								dynamic[i].put("Category_Details", "");
								dynamic[i].put("Disp_Type",
										c.getString("displayType"));
								dynamic[i].put("Version", "");

								// Category_Mode, Disp_Type and Display_Type all copy the same
								// displayType. The inner click handler dispatches on
								// Category_Mode.
								dynamic[i].put("Category_Mode",
										c.getString("displayType"));

								dynamic[i]
										.put("Artist_Name", c
												.getString("artistName"));
								// artistName is also stored as Composer_Name and Lyrist_Name.
								dynamic[i]
										.put("Composer_Name", c
												.getString("artistName"));
								dynamic[i].put("Ringtone_Path",
										c.getString("ringtonePath"));
								dynamic[i]
										.put("Lyrist_Name", c
												.getString("artistName"));
								dynamic[i].put("Display_Type",
										c.getString("displayType"));
								dynamic[i].put("Picture_Path",
										c.getString("picturePath"));
								dynamic[i].put("Row_Number", "1");

								dynamic[i]
										.put("Inner_CategoryID",
												c.getString(
														"categoryId"));
								dynamic[i]
										.put("SubCategory_ID",
												c.getString(
														"subCategoryId"));

								dynamicdata.add(dynamic[i]);

							}

						}
						// Appends exactly one list per title, in title order, so index i in both
						// lists refers to the same group.
						finaldata.add(dynamicdata);

					}
				} catch (Exception en) {
					// If parsing failed part-way, titles can hold more entries than finaldata has
					// rows. Trimming titles from the end to finaldata's size keeps the outer
					// adapter's count within the rows built. Example: with titles [A, B, C] and a
					// failure while building row 1, finaldata has one row, so titles becomes [A].
					while (titles.size() > finaldata.size()) {
						titles.remove(titles.size() - 1);
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(final Bitmap result) {
				loaderImage.setVisibility(View.INVISIBLE);

				// finaldata is empty when there are no result items, the request failed, or
				// parsing failed before any row was finished. In that case the empty-state layout
				// is shown.
				if (finaldata.size() == 0) {

					noorderlay.setVisibility(View.VISIBLE);

				} else {


					// Sets a vertical layout manager with nested scrolling off. A new listdata is
					// attached after each fetch that produced rows.
					Context nContext = getApplicationContext();
					LinearLayoutManager layoutManager = new LinearLayoutManager(
							nContext, LinearLayoutManager.VERTICAL, false);
					listView.setLayoutManager(layoutManager);
					listView.setNestedScrollingEnabled(false);
					listView.setItemAnimator(new DefaultItemAnimator());
					listView.setAdapter(new listdata(favorite.this));

				}

			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}


	/**
	 * Outer adapter with one item per title. Each bound row gets its own horizontal RecyclerView,
	 * whose adapter receives the row's position as its index into finaldata.
	 */
	class listdata extends RecyclerView.Adapter<listdata.ViewHolder> {
		String Passname;

		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView cattitle, cattitleextra, seeall;
			ImageView imgContent, moreico;
			RecyclerView cat;
			LinearLayout linlayContest, layoutfull;

			public int position;

			public ViewHolder(View v) {
				super(v);

				cattitle = v.findViewById(R.id.tvtitle);
				cattitleextra = v.findViewById(R.id.tvtitleExtra);
				imgContent = v.findViewById(R.id.contentImage);
				moreico = v.findViewById(R.id.moreico);
				cat = v.findViewById(R.id.horizontallist);
				seeall = v.findViewById(R.id.seeall);
				layoutfull = v.findViewById(R.id.layoutfull);

			}

		}

		private final Context context;

		public listdata(Context context) {

			this.context = context;

		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// create a new view
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(R.layout.new_hlist, parent, false);

			// create ViewHolder

			ViewHolder viewHolder = new ViewHolder(itemView);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {

			// Hides the see-all link and the more icon on every bind.
			holder.seeall.setVisibility(View.GONE);
			holder.moreico.setVisibility(View.GONE);

			String head = titles.get(position);

			// Chooses an icon from the title's catMode. Any value not listed falls through to
			// compactdisc, and "Recommended" sets no icon.
			if (catMode.get(position).equals("Audio")) {
				holder.imgContent
						.setImageResource(R.drawable.ico_blackvideoicon);
			} else if (catMode.get(position).equals("Video")) {
				holder.imgContent.setImageResource(R.drawable.ico_video);
			} else if (catMode.get(position).equals("Wallpaper")) {
				holder.imgContent.setImageResource(R.drawable.ico_wallpaper);
			} else if (catMode.get(position).equals("Live Stream")) {
				holder.imgContent.setImageResource(R.drawable.ico_livestream);
			} else if (catMode.get(position).equals("Image")) {
				holder.imgContent.setImageResource(R.drawable.ico_wallpaper);
			} else if (catMode.get(position).equals("Recommended")) {
				holder.seeall.setVisibility(View.GONE);
				holder.moreico.setVisibility(View.GONE);
			} else {
				holder.imgContent
						.setImageResource(R.drawable.compactdisc);
			}
			holder.imgContent.setVisibility(View.GONE);
			holder.cattitle.setText(head);

			// The see-all handler builds a CatMore intent from this row's position across titles,
			// catImage, subCategoryName and subCategoryId, plus the activity-wide category id,
			// name and banner list. It also sets PlayerConstants.catID, _ServiceFlag and
			// categoryId before starting.
			holder.seeall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					PlayerConstants.catID = catids.get(position);

					String check = catMode.get(position);
					Intent nextPage = new Intent(context,
							CatMore.class);
					PlayerConstants._ServiceFlag = "a";
					PlayerConstants.categoryId  = _CategoryId;
					nextPage.putExtra("categoryId",
							_CategoryId);

					nextPage.putExtra("categoryName",
							CategoryName);
					nextPage.putExtra("categoryImage",
							catImage.get(position));

					nextPage.putExtra("displayType",
							titles.get(position));
					nextPage.putExtra("bannerData",
							bannerdata);
					nextPage.putExtra("subCategoryName",
							subCategoryName.get(position));
					nextPage.putExtra("subCategoryId",
							subCategoryId.get(position));
					nextPage.putExtra("inputFrom",
							"MixPage");
					startActivity(nextPage);
				}
			});
			// A new layout manager and inner adapter are created on every bind, so a recycled
			// holder shows the row now at this position.
			LinearLayoutManager layoutManager1 = new LinearLayoutManager(
					getApplicationContext(), LinearLayoutManager.HORIZONTAL,
					false);
			holder.cat.setLayoutManager(layoutManager1);
			holder.cat.setItemAnimator(new DefaultItemAnimator());
			holder.cat.setAdapter(new hlistviewdata(context, position));

		}

		@Override
		public int getItemCount() {
			// The row count follows titles, which doInBackground keeps no longer than finaldata.
			return titles.size();
		}


	}
	/**
	 * Inner adapter for one row: mypos selects the row in finaldata, and each item position
	 * selects a map inside it.
	 */
	class hlistviewdata extends RecyclerView.Adapter<hlistviewdata.ViewHolder> {
		int mypos;

		public class ViewHolder extends RecyclerView.ViewHolder {
			ImageView mediaimg,proicon,iconimage;
			RelativeLayout lltitle;
			TextView mediatxt;
			public int position;

			public ViewHolder(View v) {
				super(v);
				mediatxt = v.findViewById(R.id.mediatxt);
				mediaimg = v.findViewById(R.id.mediaimg);
				iconimage = v.findViewById(R.id.tt);

			}

		}

		private final Context context;

		public hlistviewdata(Context context, int mypos1) {

			this.context = context;
			this.mypos = mypos1;

		}
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// create a new view
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(R.layout.hcontent_list, parent, false);

			// create ViewHolder

			ViewHolder viewHolder = new ViewHolder(itemView);
			return viewHolder;
		}
		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {

			try {

				// Loads the item picture with the watermark placeholder. Any exception here, such
				// as an index outside the row, is swallowed, so the thumbnail and caption are
				// simply not updated.
				Glide.with(mContext).load(finaldata.get(mypos).get(position).get("Picture_Path"))
						.placeholder(R.drawable.watermark).into(holder.mediaimg);

				String head = finaldata.get(mypos).get(position).get("Song_Name");

				// Concatenating with "" turns a missing Song_Name into the text "null" instead of
				// throwing.
				holder.mediatxt.setText("" + head);

			} catch (Exception e) {
			}


			try {

				final String check = finaldata.get(mypos).get(position).get(
						"Category_Mode");

				// The click handler reads the maps from finaldata again at click time, so it uses
				// whatever lists the field holds when the tap happens.
				holder.mediaimg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						final String checkcatmodeM = finaldata.get(mypos)
								.get(position).get("Category_Mode");

						// Stores the tapped row as a JSONArray in the activity field, with each
						// map converted to a JSON object.
						dataArrayMM = new JSONArray(finaldata.get(mypos));

						PlayerConstants.catIDsel = "1";

						PlayerConstants.songName = finaldata.get(mypos)
								.get(position).get("Song_Name");
						// Dispatches on Category_Mode. Audio goes to ExoAudioPlayer, Video and
						// Live Stream to ExoVideoPlayer, Wallpaper and Image to
						// wallpaperplayerActivity, and Youtube and YoutubeCategory to
						// youtubevideo_player. Recommended branches again on Disp_Type, and any
						// other value starts nothing.
						if (checkcatmodeM.equals("Audio")) {

							// Puts the song URL, path and name into PlayerConstants before the
							// player starts, alongside the intent extras.
							PlayerConstants.SongURL = finaldata.get(mypos)
									.get(position).get("Song_Path");
							PlayerConstants.SongPath = finaldata.get(mypos)
									.get(position).get("Song_Path");
							PlayerConstants.songName = finaldata.get(mypos)
									.get(position).get("Song_Name");

							Intent intent1 = new Intent(mContext, ExoAudioPlayer.class);
							intent1.putExtra("Direct", "Direct");
							intent1.putExtra("Clicked_Song_ID", finaldata
									.get(mypos).get(position).get("Song_ID"));
							intent1.putExtra("categoryId", finaldata
									.get(mypos).get(position).get(
											"Category_ID"));
							intent1.putExtra("songImage", finaldata.get(mypos)
									.get(position).get("Picture_Path"));
							intent1.putExtra("CategoryName", finaldata
									.get(mypos).get(position).get(
											"Category_Name"));
							intent1.putExtra("subCategoryName", finaldata
									.get(mypos).get(position).get("Song_Name"));
							intent1.putExtra("subCategoryId", finaldata
									.get(mypos).get(position).get("SubCategory_ID"));

							startActivity(intent1);
						}

						else if (checkcatmodeM.equals("Video")
								|| checkcatmodeM.equals("Live Stream")) {
							Intent vd = new Intent(favorite.this,
									ExoVideoPlayer.class);
							vd.putExtra("SongPath", finaldata.get(mypos)
									.get(position).get("Song_Path"));
							vd.putExtra("SongName", finaldata.get(mypos)
									.get(position).get("Song_Name"));
							vd.putExtra("Category_ID", finaldata.get(mypos)
									.get(position).get("Category_ID"));
							vd.putExtra("CategoryName", finaldata
									.get(mypos).get(position)
									.get("Category_Name"));
							vd.putExtra("subCategoryName", finaldata
									.get(mypos).get(position)
									.get("SubCategory_Name"));
							vd.putExtra("subCategoryId", finaldata
									.get(mypos).get(position)
									.get("SubCategory_ID"));
							vd.putExtra("SongId", finaldata
									.get(mypos).get(position)
									.get("Song_ID"));
							startActivity(vd);
						}

						else if (checkcatmodeM.equals("Wallpaper")
								|| checkcatmodeM.equals("Image")) {

							Intent vd = new Intent(favorite.this,
									wallpaperplayerActivity.class);

							vd.putExtra("SongName", finaldata.get(mypos)
									.get(position).get("Song_Name"));
							vd.putExtra("SongId", finaldata.get(mypos)
									.get(position).get("Song_ID"));
							// Passes the tapped index together with the whole row list as
							// DataList, so the index and the list refer to the same row.
							vd.putExtra("SongPosition", position);
							vd.putExtra("subCategoryId", finaldata
									.get(mypos).get(position)
									.get("SubCategory_ID"));
							vd.putExtra("Category_ID", finaldata.get(mypos)
									.get(position).get("Category_ID"));

							vd.putExtra("CategoryName", "Ibaadat");
							ArrayList<HashMap<String, String>> data1 = new ArrayList<HashMap<String, String>>();
							data1 = finaldata.get(mypos);

							vd.putExtra("DataList", data1);

							startActivity(vd);
						} else if (checkcatmodeM.equals("Youtube")) {
							Intent vd = new Intent(favorite.this,
									youtubevideo_player.class);

							vd.putExtra("SongPath", finaldata.get(mypos)
									.get(position).get("Song_Path"));

							vd.putExtra("SongName", finaldata.get(mypos)
									.get(position).get("Song_Name"));

							vd.putExtra("Category_ID", finaldata.get(mypos)
									.get(position).get("Category_ID"));
							vd.putExtra("subCategoryName", finaldata
									.get(mypos).get(position)
									.get("Category_Name"));
							vd.putExtra("subCategoryId", finaldata
									.get(mypos).get(position)
									.get("SubCategory_ID"));
							vd.putExtra("SongId", finaldata
									.get(mypos).get(position)
									.get("Song_ID"));

							startActivity(vd);

						} else if(checkcatmodeM.equals("YoutubeCategory"))
						{
							// YoutubeCategory passes only the path, category id and subcategory
							// id, with no song name or id.
							Intent vd = new Intent(favorite.this,
									youtubevideo_player.class);

							vd.putExtra("SongPath", finaldata.get(mypos)
									.get(position).get("Song_Path"));
							vd.putExtra("Category_ID", finaldata.get(mypos)
									.get(position).get("Category_ID"));
							vd.putExtra("subCategoryId", finaldata
									.get(mypos).get(position)
									.get("SubCategory_ID"));

							startActivity(vd);
						}
						else if (checkcatmodeM.equals("Recommended")) {
							// Recommended items branch again on Disp_Type. Video, Wallpaper or
							// Image, Category and Audio are handled, and other values start
							// nothing.
							String recommendContentType = finaldata.get(mypos)
									.get(position).get(
											"Disp_Type");

							if (recommendContentType.equals("Video")) {
								Intent intent1 = new Intent(favorite.this,
										ExoVideoPlayer.class);
								intent1.putExtra(
										"SongPath",
										finaldata.get(mypos).get(position)
												.get("Song_Path"));
								intent1.putExtra(
										"SongName",
										finaldata.get(mypos).get(position)
												.get("Song_Name"));
								intent1.putExtra(
										"Category_ID",
										finaldata.get(mypos).get(position)
												.get("Inner_CategoryID"));
								intent1.putExtra(
										"CategoryName",
										finaldata.get(mypos).get(position)
												.get("Category_Name"));
								intent1.putExtra(
										"subCategoryId",
										finaldata.get(mypos).get(position)
												.get("SubCategory_ID"));
								intent1.putExtra(
										"SongId",
										finaldata.get(mypos).get(position)
												.get("Song_ID"));

								startActivity(intent1);
							} else if (recommendContentType.equals("Wallpaper")
									|| recommendContentType
									.equals("Image")) {

								Intent vd = new Intent(
										favorite.this,
										wallpaperplayerActivity.class);

								vd.putExtra(
										"SongName",
										finaldata.get(mypos).get(position)
												.get("Song_Name"));
								vd.putExtra(
										"SongId",
										finaldata.get(mypos).get(position)
												.get("Song_ID"));
								vd.putExtra("SongPosition", position);
								vd.putExtra(
										"subCategoryId",
										finaldata.get(mypos).get(position)
												.get("SubCategory_ID"));
								vd.putExtra(
										"Category_ID",
										finaldata.get(mypos).get(position)
												.get("Category_ID"));
								vd.putExtra("CategoryName", "Ibaadat");
								ArrayList<HashMap<String, String>> data1 = new ArrayList<HashMap<String, String>>();
								data1 = finaldata.get(mypos);

								vd.putExtra("DataList", bannerdata);

								startActivity(vd);

							} else if (recommendContentType
									.equals("Category")) {
								// Category opens CatMore with the item's inner category id, its
								// song name as the category name, its picture, and "Default" as
								// the display type.
								PlayerConstants._ServiceFlag = "a";
								Intent nextPage = new Intent(context,
										CatMore.class);
								PlayerConstants.categoryId  = catids.get(mypos);
								nextPage.putExtra(
										"categoryId",
										finaldata.get(mypos).get(position)
												.get("Inner_CategoryID"));

								nextPage.putExtra("categoryName",
										finaldata.get(mypos).get(position)
												.get("Song_Name"));
								nextPage.putExtra("categoryImage",
										finaldata.get(mypos).get(position)
												.get("Picture_Path"));

								nextPage.putExtra("displayType",
										"Default");
								nextPage.putExtra("subCategoryId",
										finaldata.get(mypos).get(position)
												.get("SubCategory_ID"));
								nextPage.putExtra("bannerData", bannerdata);
								startActivity(nextPage);
							} else if (recommendContentType
									.equals("Audio")) {
								// Same handoff as the Audio case above: PlayerConstants first,
								// then ExoAudioPlayer with the item's ids as extras.
								PlayerConstants.SongURL = finaldata.get(mypos)
										.get(position).get("Song_Path");
								PlayerConstants.SongPath = finaldata.get(mypos)
										.get(position).get("Song_Path");
								PlayerConstants.songName = finaldata.get(mypos)
										.get(position).get("Song_Name");

								Intent intent1 = new Intent(mContext,
										ExoAudioPlayer.class);
								intent1.putExtra("Direct",
										"Direct");
								intent1.putExtra(
										"Clicked_Song_ID",
										finaldata.get(mypos).get(position)
												.get("Song_ID"));
								intent1.putExtra(
										"categoryId",
										finaldata.get(mypos).get(position)
												.get("Category_ID"));
								intent1.putExtra(
										"songImage",
										finaldata.get(mypos).get(position)
												.get("Picture_Path"));
								intent1.putExtra(
										"CategoryName",
										finaldata.get(mypos).get(position)
												.get("Category_Name"));
								intent1.putExtra(
										"subCategoryName",
										finaldata.get(mypos).get(position)
												.get("Song_Name"));
								intent1.putExtra(
										"subCategoryId",
										finaldata.get(mypos).get(position)
												.get("SubCategory_ID"));
								startActivity(intent1);
							}

						}

					}
				});
			} catch (Exception e) {
			}

		}

		@Override
		public int getItemCount() {
			// The item count is the size of this row's list. mypos must be a valid finaldata
			// index, or this call throws.
			return finaldata.get(mypos).size();
		}


	}


}

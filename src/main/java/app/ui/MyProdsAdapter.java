/*
 * Fills each row of the user's own item list from the JSONObject at the same position in
 * activity.prods. Each row gets a coloured state label, a thumbnail, the title, city and relative
 * time, price and view count. getCount and getItem read activity.prods directly, so the list shows
 * whatever that list holds when it is next drawn. A tap opens ItemInfo with the item as JSON text
 * in the "object" extra. For items in state 1, and for items in state 3 or 5, the first tap
 * instead shows a one-time info panel; a flag in activity.prefs records that it was shown. Any
 * JSON error during binding is printed and the row is returned as far as it was filled.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavia.baazar.ItemInfo;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.MyProds;
import com.taldavia.baazar.R;

import org.json.JSONObject;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class MyProdsAdapter extends BaseAdapter
{
	public final MyProds activity;
	public Context context;
	public MyProdsAdapter(MyProds activity, Context context)
	{
		this.activity=activity;
		this.context=context;
	}
	public int getCount()
	{
		return activity.prods.size();
	}
	public Object getItem(int position)
	{
		return activity.prods.get(position);
	}
	public long getItemId(int position)
	{
		// The position itself serves as the id, so ids follow list order rather than the item.
		return position;
	}
	@SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused as is; only a missing one is inflated from cell_myitems.
		if(convertView==null)
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_myitems, null);

		ImageView photo=convertView.findViewById(R.id.ciItemPhoto);
		photo.setClipToOutline(true);
		TextView title=convertView.findViewById(R.id.ciItemTitleTxt);
		Button like=convertView.findViewById(R.id.ciLikeButton);
		// The like button is hidden in every row of this list.
		like.setVisibility(View.INVISIBLE);
		TextView location=convertView.findViewById(R.id.ciItemLocationTxt);

		location.setTypeface(Manager.vazirTypeface);
		TextView date=convertView.findViewById(R.id.ciItemDateTxt);
		date.setTypeface(Manager.vazirTypeface);
		TextView price =convertView.findViewById(R.id.ciItemPriceTxt);
		TextView photosCount=convertView.findViewById(R.id.ciItemPhotosCountTxt);
		TextView views=convertView.findViewById(R.id.ciItemViewsTxt);
		TextView state=convertView.findViewById(R.id.stateTxt);
		state.setTypeface(Manager.vazirTypeface);
		final TextView stateTxt=convertView.findViewById(R.id.stateTxt2);



		
		try 
		{
		    // item is final so the click listener below keeps the JSON of this row.
		    final JSONObject item=activity.prods.get(position);

			// States 1 through 5 each set their own label and colour; any other value sets
			// neither.
			if (item.getInt("state") == 1) {
				stateTxt.setText("قيد المراجعة..");
				stateTxt.setTextColor(Color.parseColor("#DAB805"));
			}else if (item.getInt("state") == 2){
				stateTxt.setText("يجب تعديل الاعلان");
				stateTxt.setTextColor(Color.parseColor("#FF740AEF"));}
			else if (item.getInt("state")==3)
			{stateTxt.setText("مرفوض");
				stateTxt.setTextColor(Color.parseColor("#B30E0E"));
			}
			else if (item.getInt("state")==4)
			{stateTxt.setText("تمت الموافقة");
				stateTxt.setTextColor(Color.parseColor("#2B8E1A"));

			}
			else if (item.getInt("state")==5)
			{stateTxt.setText("محذوف");
				stateTxt.setTextColor(Color.parseColor("#B30E0E"));
			}


			// The count is blanked first because only the images branch fills it in.
			photosCount.setText("");
			// A "thum" URL takes priority over "images"; when both are null, the "noimage"
			// drawable is shown.
			if(!item.isNull("thum"))
			{
				// For an edited item, the chained skipMemoryCache and diskCacheStrategy calls change how the
				// thumbnail is loaded from the same URL.
				if(item.getInt("edited")>0)
				{
					// The wwait drawable is shown as a thumbnail while the real image loads.
					Glide.with(activity.context).load(item.getString("thum")).skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(Glide.with(activity.context).load(R.drawable.wwait))
							.transition(DrawableTransitionOptions.withCrossFade()).into(photo);}
				else
				Glide.with(activity.context).load(item.getString("thum")).thumbnail(Glide.with(activity.context).load(R.drawable.wwait)).transition(DrawableTransitionOptions.withCrossFade()).into(photo);
			}
			else if(!item.isNull("images"))
			{
				// The images field is a comma-joined list, so "a.jpg,b.jpg" shows a.jpg and sets
				// the count to 2. The other branches show no count.
				String[] imageUrls=item.getString("images").split(",");

				Glide.with(activity.context).load(imageUrls[0]).thumbnail(Glide.with(activity.context).load(R.drawable.wwait)).transition(DrawableTransitionOptions.withCrossFade()).into(photo);
				photosCount.setText(""+imageUrls.length);
			}
			else
			{
				photo.setImageResource(activity.getResources().getIdentifier("noimage", "drawable", activity.getPackageName()));
			}
				title.setText(item.getString("title"));
			
			// country is passed minus one while city is passed as is; country 1 becomes index 0.
			location.setText(activity.getCityName(item.getInt("country")-1,item.getInt("city"))+" | "+
					 Manager.formatRelativeTime(Manager.parseDate(item.getString("time"))));
	
			// A price of -1 shows the contact text instead of a number. Otherwise the currency is
			// also one-based: currency 2 reads currencyNames[1].
			if(item.getLong("price")!=-1)
				price.setText(activity.numberFormat.format(item.getLong("price")) +" "+Manager.currencyNames[item.getInt("currency")-1]);
			else
				price.setText("تواصل لمعرفة السعر");
			views.setText(activity.numberFormat.format(item.getLong("views"))+" مشاهدة");
			
			RelativeLayout rootView=convertView.findViewById(R.id.ciRootView);
			// A new listener is set on every bind, so a recycled row opens the item it currently
			// shows.
			rootView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{   try {
					if (item.getInt("state") == 1) {
						// Each kind of panel has its own prefs key, stored as "1" once shown.
						// After that, taps on items of that kind go straight to ItemInfo.
						if (activity.prefs.getString("iShowPendingInfo", null) == null) {
							// selectedProd is set only on the path that shows the info panel.
							activity.selectedProd = item;
							activity.infoText.setText("إعلانك قيد المراجعة حالياً , ستستطيع تعديله او حذفه\nبعد ان يتم مراجعته, نقدر صبرك \uD83D\uDE4F\uD83C\uDFFB\uD83C\uDF39");
							activity.infoPanel.setVisibility(View.VISIBLE);

							SharedPreferences.Editor editor = activity.prefs.edit();
							editor.putString("iShowPendingInfo", "1");
							// apply() writes the flag asynchronously, while the in-memory prefs
							// already return "1" on the next tap.
							editor.apply();
						} else {
							Intent intent = new Intent(activity.context, ItemInfo.class);
							Bundle extras = new Bundle();

							// String.valueOf calls JSONObject.toString, so ItemInfo receives the
							// item as a JSON string.
							extras.putString("object", String.valueOf(item));

							intent.putExtras(extras);
							activity.startActivity(intent);
						}
					} else if (item.getInt("state")==3 || (item.getInt("state")== 5)) {
						if (activity.prefs.getString("iShowDeleteOrRefuseInfo", null) == null) {
							activity.selectedProd = item;
							activity.infoText.setText("الإعلان مخفي ولا يمكن لأحد ان يشاهدة غيرك وسيظل قرابة 24 ساعة ويتم حذفه نهائياً");
							activity.infoPanel.setVisibility(View.VISIBLE);

							SharedPreferences.Editor editor = activity.prefs.edit();
							editor.putString("iShowDeleteOrRefuseInfo", "1");
							editor.apply();

						} else {
							Intent intent = new Intent(activity.context, ItemInfo.class);
							Bundle extras = new Bundle();

							extras.putString("object", String.valueOf(item));

							intent.putExtras(extras);
							activity.startActivity(intent);
						}
					} else {
						Intent intent = new Intent(activity.context, ItemInfo.class);
						Bundle extras = new Bundle();

						extras.putString("object", String.valueOf(item));

						intent.putExtras(extras);
						activity.startActivity(intent);
					}
				}catch (Exception ex) {
                    ex.printStackTrace();
                }
				}
			});
		}
		catch(Exception ex)
		{
		    // A field that fails to read stops binding at that point, but the row is still
		    // returned.
		    ex.printStackTrace();
        }
		
		return convertView;
	}

}

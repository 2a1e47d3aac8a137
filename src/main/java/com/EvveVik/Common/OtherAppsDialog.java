/*
 * Shows a dialog listing a fixed set of apps, each row with an icon, a name and an HTML summary
 * that can expand to a longer description and then lead to the app's store page. The constructor
 * fills AppInfoList once, and Show stores the context, builds the list with TafseerNameAdapter and
 * opens the dialog. Row taps and each row's expand button share the entries' Expanded flags, and
 * CollapseAllNode keeps at most one row expanded. A tap on an already expanded row opens the store
 * page and, if a listener was given, reports that entry and closes the dialog.
 */
package com.EvveVik.Common;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Callers construct it first and then call Show. Show may be called again: it builds new views and
 * a new dialog, but the Expanded flags live in AppInfoList, so a row left expanded comes back
 * expanded.
 */
public class OtherAppsDialog {
	/**
	 * Optional. It is set only by the constructor and read only in the row click handler, after
	 * the store page has been requested.
	 */
	private OnSelectListener onSelectListener;
	
	/**
	 * Single source for both the drawn rows and the click lookups. A row's position is its index
	 * here, so the order of the add calls in the constructor is the display order.
	 */
	ArrayList<AppInfo> AppInfoList = null; 
	
	public interface OnSelectListener
	{
	  /**
	   * Receives the entry whose store page was just requested. It is called after startActivity
	   * and before the dialog is dismissed.
	   */
	  public void onSelect(AppInfo appInfo);
	}
	
	/**
	 * One entry's display data plus its Expanded flag. The flag is view state kept in the model,
	 * so it survives the row views being rebuilt on every redraw.
	 */
	static class AppInfo
	{
		boolean IsFree = true;
		/**
		 * Drawable resource shown as the row icon.
		 */
		int resource_id;
		String AppName;
		/**
		 * Appended after "id=" in both store addresses built in the click handler.
		 */
		String PackageName;
		/**
		 * Parsed as HTML for the row subtitle, so tags such as b render as bold.
		 */
		String ShortInfo;
		/**
		 * HTML shown only while the row is expanded, with a download prompt appended in getView.
		 */
		String DetailedInfo;
		/**
		 * Every entry starts collapsed, so the first tap on any row only expands it.
		 */
		boolean Expanded = false;
		AppInfo(String AppName, String PackageName, boolean IsFree, int resource_id, String ShortInfo, String DetailedInfo)
		{
			this.resource_id = resource_id;
			this.ShortInfo = ShortInfo;
			this.AppName = AppName;
			this.DetailedInfo = DetailedInfo;
			this.PackageName = PackageName;
			this.IsFree = IsFree;
		}
	}
	
	
	/**
	 * Clears the flag on every entry. Each caller then sets one entry back, which is how at most
	 * one row stays expanded.
	 */
	private void CollapseAllNode()
	{
		for(AppInfo expo : AppInfoList)
		{
			expo.Expanded = false;
		}
	}
	
	/**
	 * Set by Show and read by getView through the outer instance rather than the adapter's own
	 * context. Show assigns it before setAdapter, so it is set before any row is drawn.
	 */
	Context context;
	 /**
	  * Assigned at the end of Show from show(). Item clicks can only arrive once the dialog is
	  * visible, so the click handler finds it set when it dismisses.
	  */
	 AlertDialog dialog;
	 /**
	  * Root of the dialog content, inflated from content_selector, which holds the list view.
	  */
	 LinearLayout mainView;
	
	/**
	 * Builds every entry up front. Each entry's text is stored as given and is only parsed as HTML
	 * when a row is drawn.
	 */
	public OtherAppsDialog(OnSelectListener onSelectListener)
	{
		this.onSelectListener = onSelectListener;
		
		AppInfoList = new ArrayList<AppInfo>();
		AppInfoList.add(new AppInfo("dordeTor","com.dordeTor", false, R.drawable.ic_app_dordetor,
					"Study islamic scriptures: Quran, Sahih bukhari, Sahih muslim, Hisnul muslim, Salat time",
					"<p><b>Quran:</b> Over 40 translations, Color coded tajweed, Word by word, Uthmani and Indopak script, Lughat, Over 45 Verse by verse recitation and more</p>" +
					"<p><b>Hadith:</b> Sahih Bukhari and Sahih Muslim, Sahihain, Hadith-e-Qudsi, related hadith, Hadith type and more</p>" +
					"<p><b>Hisnul Muslim:</b> Collection of Du'a and zikr for various daily occasions</p>" +
					"<p><b>Salat Time:</b> location based Prayer Times, Qibla, Holidays and more</p>" +
					"<p>Search, Social media integration, Book Marking and notes</p>"));
		AppInfoList.add(new AppInfo("dordeTor Lite","com.dordeTorLite", true, R.drawable.ic_app_eislamexplorerlite,
				"Study islamic scriptures: Quran, Sahih bukhari, Sahih Muslim, Hisnul Muslim, Salat Time",
				"This is <b>free</b> version of dordeTor with some limitation"));
		 AppInfoList.add(new AppInfo("The Companions","com.dordeTor.TheCompanions", false, R.drawable.ic_app_the_companions,
					"This application presents you 425+ articles on Sahaba of prophet Muhammad (peace be upon him)",
					"<p>Articles are categorised in <b>Sahabi (Male companions)</b>, <b>Sahabiyat (Female companions)</b>, <b>Ashara e Mubashara</b>, <b>Emigrants from Makah to Habsha</b>, <b> Ansar who participated in first Bait e Uqba</b>, <b>Badri</b>, " +
						    "<b>Muhajir</b>, <b></b>, <b>Ansar</b>, <b>Bait e Rizwan( Ashab-e-Shujra )</b>, <b></b>, <b>Martyr</b>, <b>Mothers Of Muslims</b>, <b>Family (Ahle Bait)</b>, <b>Daughters: Daughter of Prophet ﷺ</b>, <b>Grandchild: Grandchildren of Prophet ﷺ</b>, <b></b>, <b>Relative: Relative of Prophet ﷺ</b>, " +
						    "<b>Child sahaba</b>, <b>Died before Prophet ﷺ</b>, <b>Slaves</b>, <b>Rich before Islam</b>, <b>Non-Arab</b>, <b>Christian</b>, <b>Jew</b></p>" +
						    "<p>Search, Comments, Social Media integration and more</p>"));
		AppInfoList.add(new AppInfo("The Companions Lite","com.dordeTor.TheCompanionsLite", false, R.drawable.ic_app_the_companions_lite,
					"This application presents you 425+ articles on Sahaba of prophet Muhammad (peace be upon him)",
					"This is <b>free</b> version of The Companions with some limitation"));
		AppInfoList.add(new AppInfo("eQuranExplorer","com.dordeTor.equranexplorer", false, R.drawable.ic_app_equranexplorer,
				"Read and study quran : Quran, Hisnul Muslim, Salat Time",
				"<p>Subset of dordeTor</p>"+
				"<p><b>Quran:</b> Over 40 translations, Color coded tajweed, Word by word, Uthmani and Indopak script, Lughat, Over 45 Verse by verse recitation and more</p>" +
						"<p><b>Hisnul Muslim:</b> Collection of Du'a and zikr for various daily occasions</p>" +
						"<p><b>Salat Time:</b> location based Prayer Times, Qibla, Holidays and more</p>" +
						"<p>Search, Social media integration, Book Marking and notes</p>"));
		AppInfoList.add(new AppInfo("dordeTor Lite","com.dordeTor.eQuranExplorerLite", true, R.drawable.ic_app_equranexplorer,
				"Read and study quran : Quran, Hisnul Muslim, Salat Time",
				"This is <b>free</b> version of eQuranExplorer with some limitation"));
		AppInfoList.add(new AppInfo("Boycott Israel","com.BoycottIsrael", true, R.drawable.ic_app_boycott_israel,
				"This application is part of campaign of <b>Boycott Israel products</b>",
				"<p>This app is about ordinary people around the world using their right to choose what they buy in order to help bring about an end to oppression in Palestine. " +
						"It is a peaceful means of putting international pressure on the state on Israel.</p>" +

						"<p>This application is not directed any religious or ethnic group. But rather it is directed at those companies that are supporting the occupation of Palestine.</p>" +

						"<p>People of good conscience all around the world support the boycott. Trade Unions around the world, including the UK's biggest trade union UNISON with its 1.4 million members, " +
						"have called for a boycott of all Israeli goods.Christian groups like Christian Aid have joined the boycott demanding an end to EU - Israel trade agreements. " +
						"And Jewish groups such as B'Tselem and Gush Shalom have launched their own boycott of Israeli goods.</p>" +

						"<p>This campaign will continue until Israel complies with the precepts of international law by</p>" +
						"<p><b>&rArr;Ending its occupation of Palestine and dismantling the Wall.</b></p>" +
						"<p><b>&rArr;Recognizing the fundamental rights of the Arab-Palestinian citizens of Israel to full equality.</b></p>" +
						"<p><b>&rArr;Respecting, protecting and promoting the rights of Palestinian refugees to return to their homes and properties as stipulated in UN resolution 194.</b></p>"));
		AppInfoList.add(new AppInfo("Muslim News","com.EvveVik.MuslimNews", true, R.drawable.ic_app_muslim_news,
				"One place to read news from several online Muslim news sites",
				"<p>Muslim World News gives to news feed from several worldwide news websites.</p>" +
						"<p>This application is not directed any religious or ethnic group. But rather it is directed at those companies that are supporting the occupation of Palestine.</p>" +
						"<p>Features:</p>" +
						"<p>&#9733;Auto update, &#9733;Bookmarking, &#9733;Social media integration, &#9733;Notifications</p>" +
						"<p>News channels:</p>" +
						"<p>&#9733;Muslim Mirror, &#9733;World Bulletin, &#9733;Al Jazeera, &#9733;Middle East Monitor, &#9733;Khilafah, &#9733;The Muslim Press, &#9733;Al Bawaba, &#9733;Muslim News, " +
						"&#9733;Al Akhbar, &#9733;Indian Muslim Observer, &#9733;Palestine Chronicle, &#9733;Islamic Republic News Agency</P>"));
		AppInfoList.add(new AppInfo("Nearby Place Locator","com.EvveVik.PlaceLocator", true, R.drawable.ic_app_place_locator,
				"Nearby Place Locator Apps helps you find your favorite Places near you.",
				"<p>Features:</p>" +
						"<p>&#9733;More than 95 types of places, &#9733;Set range in kilometers to find places, &#9733;Search, &#9733;Location on google map, &#9733;Direction to reach place, &#9733;Address, Website, Phone number of places</p>" +
						"<p><b>What you can find from with this application</b></p>" +
						"<p>&#9733;accounting, &#9733;airport, &#9733;amusement park, &#9733;aquarium, &#9733;art gallery, &#9733;atm, &#9733;bakery, " +
						"&#9733;bank, &#9733;bar, &#9733;beauty salon, &#9733;bicycle store, &#9733;book store, &#9733;bowling alley, &#9733;bus station, &#9733;cafe, &#9733;campground, &#9733;car dealer, " +
						"&#9733;car rental, &#9733;car repair, &#9733;car wash, &#9733;casino, &#9733;cemetery, &#9733;church, &#9733;city hall, &#9733;clothing store, " +
						"&#9733;convenience store, &#9733;courthouse, &#9733;dentist, &#9733;department store, &#9733;doctor, &#9733;electrician, &#9733;electronics store, " +
						"&#9733;embassy, &#9733;establishment, &#9733;finance, &#9733;fire station, &#9733;florist, &#9733;food, &#9733;funeral home, " +
						"&#9733;furniture store, &#9733;gas station, &#9733;general contractor, &#9733;grocery or supermarket, &#9733;gym, &#9733;hair care, &#9733;hardware store, " +
						"&#9733;health, &#9733;hindu temple, &#9733;home goods store, &#9733;hospital, &#9733;insurance agency, &#9733;jewelry store, &#9733;laundry, " +
						"&#9733;lawyer, &#9733;library, &#9733;liquor store, &#9733;local government office, &#9733;locksmith, &#9733;lodging, " +
						"&#9733;meal delivery, &#9733;meal takeaway, &#9733;mosque, &#9733;movie rental, &#9733;movie theater, &#9733;moving company, " +
						"&#9733;museum, &#9733;night club, &#9733;painter, &#9733;park, &#9733;parking, " +
						"&#9733;pet store, &#9733;pharmacy, &#9733;physiotherapist, &#9733;place of worship, &#9733;plumber, &#9733;police, " +
						"&#9733;post office, &#9733;real estate agency, &#9733;restaurant, &#9733;roofing contractor, &#9733;rv park, &#9733;school, " +
						"&#9733;shoe store, &#9733;shopping mall, &#9733;spa, &#9733;stadium, &#9733;storage, " +
						"&#9733;store, &#9733;subway station, &#9733;synagogue, &#9733;taxi stand, &#9733;train station, " +
						"&#9733;travel agency, &#9733;university, &#9733;veterinary care, &#9733;zoo</P>"
				));
		AppInfoList.add(new AppInfo("eHadithExplorer","com.dordeTor.eHadithExplorer", false, R.drawable.ic_app_ehadithexplorerlite,
				"Read and study hadith : Sahih bukhari, Sahih muslim, Hisnul muslim, Salat time",
				"<p>Subset of dordeTor</p>" +
						"<p><b>Hadith:</b> Sahih Bukhari and Sahih Muslim, Sahihain, Hadith-e-Qudsi, related hadith, Hadith type and more</p>" +
						"<p><b>Hisnul Muslim:</b> Collection of Du'a and zikr for various daily occasions</p>" +
						"<p><b>Salat Time:</b> location based Prayer Times, Qibla, Holidays and more</p>" +
						"<p>Search, Social media integration, Book Marking</p>"));
		AppInfoList.add(new AppInfo("eHadithExplorer Lite","com.dordeTor.eHadithExplorerLite", true, R.drawable.ic_app_ehadithexplorerlite,
				"Read and study hadith : Sahih bukhari, Sahih muslim, Hisnul muslim, Salat time",
				"This is <b>free</b> version of eHadithExplorer with limitation"));
		AppInfoList.add(new AppInfo("Sahih Bukhari","com.SahihBukhari", false, R.drawable.ic_app_sahihbukhari,
				"Read and study Sahih bukhari : Sahih bukhari,Hisnul muslim, Salat time",
				"<p>Subset of dordeTor</p>" +
						"<p><b>Hadith:</b> Sahih Muslim, Sahihain, Hadith-e-Qudsi, related hadith, Hadith type and more</p>" +
						"<p><b>Hisnul Muslim:</b> Collection of Du'a and zikr for various daily occasions</p>" +
						"<p><b>Salat Time:</b> location based Prayer Times, Qibla, Holidays and more</p>" +
						"<p>Search, Social media integration, Book Marking</p>"));
		AppInfoList.add(new AppInfo("Sahih Muslim","com.SahihMuslim", false, R.drawable.ic_app_sahihmuslim,
				"Read and study Sahih muslim : Sahih muslim, Hisnul muslim, Salat time",
				"<p>Subset of dordeTor</p>" +
						"<p><b>Hadith:</b> Sahih Muslim, Sahihain, Hadith-e-Qudsi, related hadith, Hadith type and more</p>" +
						"<p><b>Hisnul Muslim:</b> Collection of Du'a and zikr for various daily occasions</p>" +
						"<p><b>Salat Time:</b> location based Prayer Times, Qibla, Holidays and more</p>" +
						"<p>Search, Social media integration, Book Marking</p>"));

	}
	/**
	 * Binds the list to this context, so each call rebuilds every view for the context passed in.
	 */
	public void Show(Context con)
	{
		context = con;
	
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated with no parent because AlertDialog attaches it through setView below.
		mainView = (LinearLayout) inflater.inflate(
				R.layout.content_selector, null, false);
		
        // One name per entry. The adapter takes its item count from this array, so the length must
        // match AppInfoList or getView would index past the list. For example, a list of 3 entries
        // gives positions 0 to 2.
        CharSequence[] ModuleNameList = new CharSequence[AppInfoList.size(
        		)];
        for(int i=0; i<AppInfoList.size(); i++)
        {
        	ModuleNameList[i] = AppInfoList.get(i).AppName;
        }
		ListView lvContentItems = (ListView) mainView.findViewById(R.id.lvContentItems);
	    tafseerNameAdapter = new TafseerNameAdapter(context, ModuleNameList);
	    lvContentItems.setAdapter(tafseerNameAdapter);
	    lvContentItems.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int Position,
					long id) 
			{
				// Position indexes AppInfoList directly, which works because the names array was
				// filled in the same order.
				AppInfo appInfo = AppInfoList.get(Position);
				// Two-tap flow. The first tap expands the row and shows its details with a "Click
				// here to download" line, and a second tap on that same row goes to the store.
				if(!appInfo.Expanded)
				{
					// Collapsing first and then setting this entry means a previously expanded row
					// loses its details when notifyDataSetChanged redraws the list.
					CollapseAllNode();
					appInfo.Expanded = true;
					tafseerNameAdapter.notifyDataSetChanged();
					// Returning here skips both the store launch and the listener, so expanding a
					// row never closes the dialog.
					return;
				}
				else
				{
					// Tries the market: scheme first, which an installed store app handles. If no
					// activity can handle it, ActivityNotFoundException is thrown and the same
					// package is opened through the web store address instead.
					try
				    {
				        context.startActivity(new Intent(Intent.ACTION_VIEW, 
				        		Uri.parse("market://details?id=" + appInfo.PackageName)));
				    } 
				    catch (ActivityNotFoundException anfe) 
				    {
				    	context.startActivity(new Intent(Intent.ACTION_VIEW, 
				        		Uri.parse("https://play.google.com/store/apps/details?id=" + appInfo.PackageName)));
				    }
				}
				
				// This runs only after the store branch, since a tap that only expands a row returns
				// early. With a listener set, the dialog then closes. Without a listener it stays open.
				if(onSelectListener != null)
				{
					// Looks the entry up again by the same position, so it is the appInfo whose
					// store page was just opened.
					onSelectListener.onSelect(AppInfoList.get(Position));
					dialog.dismiss();
				}
			}
	    	
		});
	    // The custom list becomes the dialog's content beneath the title and launcher icon. show()
	    // both displays the dialog and returns it for the dismiss call in the click handler.
	    dialog= new AlertDialog.Builder(context)
	    	.setTitle("Applications by dordeTor")
	    	.setIcon(
					context.getResources()
							.getDrawable(R.drawable.ic_launcher))
	    	.setView(mainView).show();
	}
	
	/**
	 * Kept in a field so the item click handler and each row's expand button can call
	 * notifyDataSetChanged on it.
	 */
	TafseerNameAdapter tafseerNameAdapter;
	/**
	 * The names passed to the constructor only fix the item count. getView draws every field from
	 * AppInfoList by position.
	 */
	public class TafseerNameAdapter extends ArrayAdapter<Object>
	{

			/**
			 * Same row layout as the one passed to super. getView inflates this field directly.
			 */
			private int RESOURCE = R.layout.listitem_appinfo;
			public TafseerNameAdapter(Context context, CharSequence[] objects) 
			{
				super(context, R.layout.listitem_appinfo, objects);
				
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) 
			{
				// Same position-to-entry mapping as the click handler, relying on the names array
				// and AppInfoList sharing one order.
				AppInfo appInfo = AppInfoList.get(position);
				
				LayoutInflater inflater = (LayoutInflater)context.getSystemService
						(Context.LAYOUT_INFLATER_SERVICE);
				
				// Inflates a new row on every call without using convertView. Each returned view
				// and its button listener are therefore bound to the entry at this position.
				RelativeLayout view = (RelativeLayout) inflater.inflate(RESOURCE, null, false);
				TextView Title = (TextView) view.findViewById(R.id.txtTitle);
				Title.setText(appInfo.AppName);
				TextView SubTitle = (TextView) view.findViewById(R.id.txtSubTitle);
				SubTitle.setText(Html.fromHtml(appInfo.ShortInfo));
				
				ImageView icon = (ImageView) view.findViewById(R.id.icon);
				icon.setImageResource(appInfo.resource_id);
				
				// Button
				ImageView btnExpand = (ImageView) view.findViewById(R.id.btnExpand);
				// The tag carries the entry, so the click listener reads it back from the clicked
				// view rather than from the enclosing position.
				btnExpand.setTag(appInfo);
				// findViewById called on the button itself returns the button, so the listener is
				// attached to btnExpand.
				btnExpand.findViewById(R.id.btnExpand).setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// Unlike a row tap, which only expands, the button toggles. The new state
						// is read before CollapseAllNode clears it. For example, an expanded row
						// gets false and ends up collapsed. A collapsed row gets true and is the
						// only expanded one.
						AppInfo appInfo=((AppInfo) v.getTag());
						boolean Expanded = !appInfo.Expanded;
						CollapseAllNode();
						appInfo.Expanded = Expanded;
						
						// Redraws every row, so the details of the row that was collapsed
						// disappear.
						tafseerNameAdapter.notifyDataSetChanged();
					}
				});
				// Details
				TextView txtDetails = (TextView) view.findViewById(R.id.txtDetails);
				// When expanded, the details get a bold "Click here to download" line with the app
				// name appended, which prompts the second tap that opens the store. When
				// collapsed, GONE removes the details so that they take no space in the row.
				if(appInfo.Expanded)
				{
					txtDetails.setVisibility(View.VISIBLE);
					txtDetails.setText(Html.fromHtml(
							appInfo.DetailedInfo+
							"<p><b>Click here to download "+appInfo.AppName+"</b></p>"));
				}
				else 
					txtDetails.setVisibility(View.GONE);
					
				
				// The row is returned without being attached to parent; the ListView adds it
				// itself.
				return view;
			}

	} 
	
}

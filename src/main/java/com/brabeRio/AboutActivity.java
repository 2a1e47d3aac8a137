/*
 * Builds the about screen. An inner ImageButton subclass sizes itself to its image's proportions
 * and, when used as a button, changes its drawable with the press state. onCreate puts a logo
 * banner, an optional buy button and a donate button into three LinearLayouts of the about_us
 * layout. It then assembles HTML whose notes depend on the package name and shows it in a WebView.
 */
package com.brabeRio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class AboutActivity extends Activity
{
	/**
	 * Inner rather than static, so each Banner belongs to an AboutActivity; onCreate builds them
	 * with the activity as both context and enclosing instance.
	 */
	public class Banner extends ImageButton{

		/**
		 * Loaded for both kinds of banner because onMeasure reads its intrinsic size.
		 */
		private Drawable Img;
		public Banner(Context context, int ID, boolean IsButton) {
			super(context);
			Resources r = getResources();

			Img = getResources().getDrawable(ID);

			// StateListDrawable uses the first entry whose states match, so order matters: a
			// press, even while focused, shows the bare image, while focus or any other state
			// shows the image over the button background. The empty set matches everything and
			// must stay last.
			if(IsButton){
				StateListDrawable states = new StateListDrawable();
				Drawable [] layers = new Drawable[2];
				layers[0] = r.getDrawable(R.drawable.buttonbackground);
				// Layer 1 draws over layer 0, so the image sits on top of the shared button
				// background.
				layers[1] = r.getDrawable(ID);
				states.addState(new int[] {android.R.attr.state_pressed},
						Img);
				states.addState(new int[] {android.R.attr.state_focused},
						new LayerDrawable(layers));
				states.addState(new int[] { },
						new LayerDrawable(layers));
				setBackgroundDrawable(states);
			}
			else
				setBackgroundResource(ID);
		}

		/**
		 * Takes the offered width whatever the spec mode and derives the height from the image, so
		 * the banner keeps the image's proportions at any width.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Multiplying before dividing keeps integer precision: a 480 pixel width with a 200 by
			// 100 image gives 480*100/200 = 240 pixels of height.
			int height = width * Img.getIntrinsicHeight()/Img.getIntrinsicWidth();
			setMeasuredDimension(width, height);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which look up the three button layouts
		// and the WebView inside this layout.
		setContentView(R.layout.about_us);

		//==================================================================================
		// Create banner view
		//==================================================================================
		Banner banner = new Banner(this,R.drawable.sitelogo4share,false);
		// The cast expects BannerLayout to be a LinearLayout; the logo banner is not a button, so
		// it gets no state drawable and no click listener.
		LinearLayout BannerLayout = (LinearLayout) this.findViewById(R.id.BannerLayout);
		BannerLayout.addView(banner);

		//==================================================================================
		// If lite version / bukhari / muslim - create buy other modules button
		//==================================================================================
		if(Common.IsLite(this)||getPackageName().contains("SahihBukhari")||getPackageName().contains("SahihMuslim")){
			// This block runs only when Common.IsLite returns true or the package name contains
			// either module string; otherwise BuyBtnLayout stays empty.
			Banner BuyBtn = new Banner(this,R.drawable.buy_other_apps1,true);
			LinearLayout BuyBtnLayout = (LinearLayout) this.findViewById(R.id.BuyBtnLayout);
			BuyBtnLayout.addView(BuyBtn);
			BuyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_VIEW with a web Uri lets the system pick the app that opens the
					// developer's store page.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							  Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Maker"));
							  startActivity(browserIntent);
				}
			});
		}
		//==================================================================================
		// Create Donate button
		//==================================================================================
		Banner DonateBtn = new Banner(this,R.drawable.donate,true);
		// Unlike the buy button, the donate button is added in every variant.
		LinearLayout DonateBtnLayout = (LinearLayout) this.findViewById(R.id.DonateBtnLayout);
		DonateBtnLayout.addView(DonateBtn);
		DonateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						  Uri.parse("http://samplemaker.example"));
						  startActivity(browserIntent);
			}
		});
		
		//==================================================================================
		// Create help text
		//==================================================================================
		String AboutText = "<center><hr>"+
			"Is"+"<br>"+
			"A study tool for common Muslim"+"<br>"+
			"A research tool for Scholar (Aalim)"+"<br>"+
			"</center><hr>";

		// The notes go between the header rule and the main text. The two checks are independent,
		// so a package name containing both strings would get both notes.
		if(this.getPackageName().contains("SahihBukhari"))
			AboutText += "Note: " +
					"Sahihi Bukhari is subset of SampleMaker<br>" +
					"SampleMaker contains many other modules " +
					"(Quran, Lugat, Sahih Muslim, Hadith-e-Qudsi, Agreed upon hadiths, Miracles of Allah in Quran etc)" +
					"<hr>";

		if(this.getPackageName().contains("SahihMuslim"))
			AboutText += "Note: " +
					"Sahihi Muslim is subset of SampleMaker<br>" +
					"SampleMaker contains many other modules " +
					"(Quran, Lugat, Sahih Bukhari, Hadith-e-Qudsi, Agreed upon hadiths, Miracles of Allah in Quran etc)" +
					"<hr>";

		// The main text is appended in every variant, so it always ends the page.
		AboutText += "We all know that Qur'an is the last and final revelation from Allah. Can we "+
			"tolerate if someone insults Qur'an? We do not even tolerate if someone keeps "+
			"other books over Qur'an. Definitely, all these actions portray our love and "+
			"respect towards Qur'an and proof of our Belief."+
			"<br>"+
			"<b>But the question remains...?</b>"+
			"<ul><li>Is our love towards Qur'an enough?</ui>"+
			"<li>Can our duty towards Qur'an be complete just by covering it with a fragrant beautiful cloth and placing it at a top corner of our house?</li>"+
			"<li>Can we really understand the aim and mission of Qur'an by just starting our gathering with recitation of Qur'an?</li>"+
			"<li>Do we think we will seek guidance just by reciting Qur'an without understanding it?</li>"+
			"<li>Can we succeed by giving importance to any other book, constitution or TV channel over Qur'an?</li>"+
			"</ul>"+
			"Undoubtedly Qur'an has command over all other books, like the Creator has command over its creations."+
			"<br>"+
			"Allah says in Ayat 17 of Surah Al-Qamar(54) that <br>"+
			"\"He has made Qur'an easy to understand and challenges the mankind to remember and receive admonition from Qur'an.\"" +
			"<br>" +
			"<p>As a small contribution towards helping people understand Qur'an and Hadith and spreading the message of Allah " +
			"we have taken up this project. This project was started single handedly in the year 2007." +
			"</p>"+
			"<p>"+
				"As a first step we took up development of Qur'an software for Windows based Pocket PCs. It has a complete Qur'an in Arabic " +
				"with 7 different translations in Urdu and English." +
			"</p>"+
			"<p>" +
				"Secondly we developed the similar software for Java enabled mobiles." +
			"</p>"+
			"<p>" +
				"Thirdly we develped a site www.samplemaker.example a step ahead in our mission in spreading and understanding the message of Allah." +
			"</p>"+
			"<p>" +
				"It was developed with a primary objective to distribute Qur'an software with host of other features like " +
				"online Qur'an with translation, Hadith books (All major hadith books including sahah-e-sattah) Islamic audio and videos, Islamic books and magazines. " +
				"We are yet to incorporate many more features to this web site including search option." +
			"</p>"+
			"<p>" +
			"Currently we are devoting our effort to develope a sfotware for Android users. In this application (you are using) we are trying "+
			"to provide you as much information as we can so that you can better understand Quran, Hadith and Islam."+
			"</p>"+
			"<p>" +
				"Apart from this project we are planning to work on many big projects. Following are some of them to name:" +
			"</p>"+
			"<ul>" +
				"<li>Currently working on Sunan Abu Dawood, the next book in the complete sets of Sahah-e-Satta hadith books</ui>" +
				"<li>Other book of Sahah-e-Sattah</ui>" +
				"<li>Add detatiled meaning to our current Quran dictionary</ui>" +
				"<li>Seerat of Prophet Muhammad (PBUH)</ui>" +
				"<li>Seerat of Sahabah</ui>" +
				"<li>Islamic History</ui>" +
				"<li>And many more</ui>" +
			"</ul>" +
			"<p>" +
			"Qur'an is a way of life for whole mankind described by the Creator Himself. "+
			"Those who received knowledge of Qur'an practiced it and taught it to others flourished and "+
			"those who remained ignorant towards it got ruined. Let us walk together towards understanding Qur'an and Islam..." +
			"</p>" +
			"<p>Help us in our cause</p>"
			;

			// Only here is AboutText wrapped in a full html document, since it holds body markup
			// alone.
			WebView webView = (WebView)findViewById(R.id.webView);
			WebSettings webSettings = webView.getSettings();
			// Set before loading so the first render already uses the larger size.
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
			// The null base and history URLs load the string as it is, and the viewport tag fixes
			// the scale at 1.0 and turns off pinch zoom.
			webView.loadDataWithBaseURL(null,
					"<html>" +
					"<head>" +
					"<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\" /> " +
					"</head>" +
					"<body>" +
					AboutText +
					"</body>" +
					"</html>","text/html","utf-8",null);
	}
}

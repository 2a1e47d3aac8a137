package com.EvveVik.SlidingMenu.Lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * An options panel that slides over the left of an activity's content. It shows a heading, one row
 * per action (a tap calls the action's listener with the row) and titled sub-toolbars holding
 * further actions or any view.
 */
public class SlidingMenu extends FrameLayout
{
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	public interface OnItemOpenListener
	{
		void onOpen(Object tag);
	}

	public interface OnOpenListener
	{
		void onOpen();
	}

	public interface OnCloseListener
	{
		void onClose();
	}

	/** A titled section of the panel; its actions go into GetSubToolbar(). */
	public class SubToolbar
	{
		private final LinearLayout Body;

		SubToolbar(LinearLayout Body)
		{
			this.Body = Body;
		}

		public View GetSubToolbar()
		{
			return Body;
		}
	}

	private final FrameLayout Content;
	private final ScrollView Panel;
	private final LinearLayout Items;
	private final ImageView HeadingIcon;
	private final TextView Heading;
	private int TouchModeAbove = TOUCHMODE_FULLSCREEN;
	private int BehindOffset = 0;
	private float DownX, DownY;
	private OnOpenListener OpenListener;
	private OnCloseListener CloseListener;

	public SlidingMenu(Activity activity)
	{
		super(activity);
		Content = new FrameLayout(activity);
		addView(Content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		Panel = new ScrollView(activity);
		Panel.setBackgroundColor(Color.rgb(236, 239, 241));
		Panel.setVisibility(View.GONE);
		Items = new LinearLayout(activity);
		Items.setOrientation(LinearLayout.VERTICAL);
		Panel.addView(Items);
		addView(Panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));

		LinearLayout HeadingRow = Row(activity);
		HeadingRow.setBackgroundColor(Color.rgb(38, 50, 56));
		HeadingIcon = new ImageView(activity);
		HeadingRow.addView(HeadingIcon, Dp(40), Dp(40));
		Heading = new TextView(activity);
		Heading.setTextColor(Color.WHITE);
		Heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		HeadingRow.addView(Heading);
		Items.addView(HeadingRow);
	}

	public void setMode(int Mode)
	{
		// The panel always opens on the left
	}

	public void setTouchModeAbove(int Mode)
	{
		TouchModeAbove = Mode;
	}

	/** The width of content left visible beside the open panel. */
	public void setBehindOffset(int Offset)
	{
		BehindOffset = Offset;
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int SlideStyle, boolean ActionbarOverlay)
	{
		ViewGroup Root = (ViewGroup) activity.findViewById(android.R.id.content);
		while (Root.getChildCount() > 0)
		{
			View Child = Root.getChildAt(0);
			Root.removeViewAt(0);
			Content.addView(Child);
		}
		Root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setHeading(String Text)
	{
		Heading.setText(Text);
	}

	public void setHeadingIcon(int ResId)
	{
		HeadingIcon.setImageResource(ResId);
	}

	public void AddAction(int IconResId, String Title, OnItemOpenListener Listener)
	{
		AddAction(IconResId, Title, Items, Listener);
	}

	/** Adds an action row to Parent, the panel or a sub-toolbar. */
	public void AddAction(int IconResId, String Title, LinearLayout Parent, final OnItemOpenListener Listener)
	{
		LinearLayout ActionRow = IconRow(IconResId, Title);
		ActionRow.setTag(Title);
		ActionRow.setClickable(true);
		ActionRow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (Listener != null) Listener.onOpen(v);
			}
		});
		Parent.addView(ActionRow);
	}

	/** Adds an empty titled section to the panel, for actions added to it afterwards. */
	public SubToolbar CreateSubToolbar(int IconResId, String Title, Object Reserved1, Object Reserved2)
	{
		LinearLayout Body = new LinearLayout(getContext());
		Body.setOrientation(LinearLayout.VERTICAL);
		Body.setPadding(Dp(24), 0, 0, 0);
		AddSubToolbar(IconResId, Title, Body, Reserved1, Reserved2);
		return new SubToolbar(Body);
	}

	/** Adds a titled section holding SubView. The last two arguments are unused. */
	public void AddSubToolbar(int IconResId, String Title, View SubView, Object Reserved1, Object Reserved2)
	{
		LinearLayout TitleRow = IconRow(IconResId, Title);
		TitleRow.setBackgroundColor(Color.rgb(176, 190, 197));
		Items.addView(TitleRow);
		if (SubView.getParent() != null) ((ViewGroup) SubView.getParent()).removeView(SubView);
		Items.addView(SubView);
	}

	public void setOnOpenListener(OnOpenListener Listener)
	{
		OpenListener = Listener;
	}

	public void setOnCloseListener(OnCloseListener Listener)
	{
		CloseListener = Listener;
	}

	public boolean isMenuShowing()
	{
		return Panel.getVisibility() == View.VISIBLE;
	}

	public void showMenu()
	{
		if (isMenuShowing()) return;
		Panel.getLayoutParams().width = getWidth() > BehindOffset ? getWidth() - BehindOffset : LayoutParams.MATCH_PARENT;
		Panel.setVisibility(View.VISIBLE);
		Panel.bringToFront();
		if (OpenListener != null) OpenListener.onOpen();
	}

	public void showContent()
	{
		if (!isMenuShowing()) return;
		Panel.setVisibility(View.GONE);
		if (CloseListener != null) CloseListener.onClose();
	}

	/** In TOUCHMODE_FULLSCREEN a swipe to the right opens the panel and one to the left closes it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (TouchModeAbove != TOUCHMODE_FULLSCREEN) return false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			DownX = ev.getX();
			DownY = ev.getY();
		}
		else if (ev.getAction() == MotionEvent.ACTION_MOVE)
		{
			float Dx = ev.getX() - DownX;
			if (Math.abs(Dx) > Dp(48) && Math.abs(Dx) > 2 * Math.abs(ev.getY() - DownY))
			{
				if (Dx > 0) showMenu();
				else showContent();
				return true;
			}
		}
		return false;
	}

	private LinearLayout Row(Context con)
	{
		LinearLayout R = new LinearLayout(con);
		R.setOrientation(LinearLayout.HORIZONTAL);
		R.setGravity(Gravity.CENTER_VERTICAL);
		R.setPadding(Dp(8), Dp(8), Dp(8), Dp(8));
		return R;
	}

	private LinearLayout IconRow(int IconResId, String Title)
	{
		LinearLayout IconRow = Row(getContext());
		ImageView Icon = new ImageView(getContext());
		Icon.setImageResource(IconResId);
		IconRow.addView(Icon, Dp(32), Dp(32));
		TextView Text = new TextView(getContext());
		Text.setText(Title);
		Text.setTextColor(Color.BLACK);
		Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		IconRow.addView(Text);
		return IconRow;
	}

	private int Dp(int Value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Value, getResources().getDisplayMetrics());
	}
}

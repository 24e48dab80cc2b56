/*
 * Title bar that inflates a layout with a title, a back button and a right slot showing either
 * text or an icon, set up from the TitleBar XML attributes. The constructor reads the attributes
 * before it inflates and binds the child views, so those views receive the parsed values. The
 * right-slot setters store the new value and rerun setRight, which decides what is visible. Clicks
 * pass through the shared DoubleClickManager before they reach the back or right listener.
 */
package com.valvira.savemoney.mvvm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvira.savemoney.R;
import com.valvira.savemoney.mvvm.manager.DoubleClickManager;

/**
 * Acts as the click listener for its own three clickable children and routes each click by view
 * id.
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {
    private int mTitleColor;
    private int mBackIconResId;
    private int mRightIconResId;
    private int mBackgroundResId;//背景
    /**
     * initView compares this with the default drawable: when it is left at that default, the
     * background image is tinted white.
     */
    private int mResourceResId;//返回背景 圆角 22
    private boolean mEnableRight;
    private String mTitle;
    private String mRightTitle;

    private ImageView ivBackground;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private ImageButton ivTitleBack;
    private ImageButton ivTitleRight;

    private OnBackClickListener mOnBackClickListener;
    private OnRightClickListener mOnRightClickListener;
    /**
     * Default title colour resource, used when the attribute is absent.
     */
    private static int TITLECOLOR = R.color.colorWhite;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The defaults set here come before handleAttributes, and that runs before inflation. mTitle
     * and mRightTitle can still become null, because getString returns null for an absent
     * attribute.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleColor = TITLECOLOR;
        mTitle = "";
        mRightTitle = "";
        handleAttributes(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this);
        init();
    }

    private void init() {
        initView();
        initEvent();
    }

    private void handleAttributes(Context context, AttributeSet attrs) {

        // If anything in this block throws, the exception is swallowed and the remaining fields
        // keep their constructor or zero defaults.
        try {
            // Attributes are read by raw index, so each index has to match that attribute's
            // position in R.styleable.TitleBar.
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            mTitleColor = typeArray.getResourceId(6, TITLECOLOR);
            mEnableRight = typeArray.getBoolean(2, false);
            mBackIconResId = typeArray.getResourceId(0, R.mipmap.ic_left_black);
            mRightIconResId = typeArray.getResourceId(4, R.mipmap.close);
            mTitle = typeArray.getString(7);
            mRightTitle = typeArray.getString(5);
            mBackgroundResId = typeArray.getResourceId(1, R.drawable.shadow_ff335f_22dp);
            mResourceResId = typeArray.getResourceId(3, R.drawable.shadow_ff335f_22dp);
            typeArray.recycle();
        } catch (Exception e) {
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitleRight = (TextView) findViewById(R.id.tvTitleRight);
        ivTitleBack = (ImageButton) findViewById(R.id.ivTitleBack);
        ivTitleRight = (ImageButton) findViewById(R.id.ivTitleRight);
        ivBackground = (ImageView) findViewById(R.id.ivBackground);
        // With the default drawable, SRC_IN keeps the image's shape but paints it entirely white.
        if (mResourceResId == R.drawable.shadow_ff335f_22dp) {
            ivBackground.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_IN));
        }
        // A background resource is set only when it differs from the default drawable. Otherwise
        // the layout's own background stays.
        if (mBackgroundResId != R.drawable.shadow_ff335f_22dp) {
            ivBackground.setBackgroundResource(mBackgroundResId);
        }
        tvTitle.setText(mTitle);
        ivTitleBack.setImageResource(mBackIconResId);
        setRight();
    }

    private void initEvent() {
        tvTitleRight.setOnClickListener(this);
        ivTitleBack.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
    }


    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setBackIcon(int resId) {
        ivTitleBack.setImageResource(resId);
    }

    /**
     * Each right-slot setter stores its value and reruns setRight, so the visibility follows the
     * latest state.
     */
    public void setRightEnable(boolean isEnable) {
        mEnableRight = isEnable;
        setRight();
    }

    public void setRightIcon(int resId) {
        mRightIconResId = resId;
        setRight();
    }

    public void setRightTilte(String rightTitle) {
        mRightTitle = rightTitle;
        setRight();
    }

    public void setOnBackClickListener(OnBackClickListener clickListener) {
        mOnBackClickListener = clickListener;
    }

    public void setOnRightClickListener(OnRightClickListener clickListener) {
        mOnRightClickListener = clickListener;
    }

    /**
     * The slot is hidden entirely when disabled. When enabled, non-empty text wins over the icon:
     * a right title of "Save" shows the text and hides the icon, while null or "" shows
     * mRightIconResId.
     */
    private void setRight() {
        if (!mEnableRight) {
            tvTitleRight.setVisibility(GONE);
            ivTitleRight.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(mRightTitle)) {
                tvTitleRight.setVisibility(VISIBLE);
                ivTitleRight.setVisibility(GONE);
                tvTitleRight.setText(mRightTitle);
            } else {
                ivTitleRight.setVisibility(VISIBLE);
                tvTitleRight.setVisibility(GONE);
                ivTitleRight.setImageResource(mRightIconResId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Uses the shared instance with its default 2000 ms delay, which also resets any custom
        // delay another caller set. A second tap on the same button within that time is dropped.
        if (DoubleClickManager.getInstance().isFastClick(v)) return;
        switch (v.getId()) {
            case R.id.ivTitleBack:
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onBackClick();
                }
                break;
            // The text and the icon share one right listener, since setRight shows only one of
            // them at a time.
            case R.id.tvTitleRight:
            case R.id.ivTitleRight:
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onRightClick();
                }
                break;
            default:
                break;
        }
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

}

/*
 * Wraps every image it receives (drawable, bitmap, resource id or URI) in a RoundedDrawable and
 * pushes this view's corner radius, border, oval flag, tile modes, scale type and alpha onto it.
 * The background is wrapped and rounded the same way, but only when mutateBackground is set. The
 * three-argument constructor reads the settings from styled attributes, and each setter changes
 * one field and then re-applies all of them through updateDrawable and updateBackground. The view
 * keeps its own scale type for getScaleType but gives the base class FIT_XY for every type except
 * MATRIX, and passes the stored type to the drawable instead.
 */
package com.obdarex.withu.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.obdarex.withu.AppResources;
import com.obdarex.withu.imageloader.util.ImageLoaderImageView;
import com.obdarex.core.util.Logger;

public class RoundedImageView extends ImageLoaderImageView
{
	/**
	 * Indexed by the integer scale-type attribute: 0 gives MATRIX and 6 gives CENTER_CROP; an
	 * index above 7 throws ArrayIndexOutOfBoundsException.
	 */
	private static final ScaleType[] SCALE_TYPES = { ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE };

	public static final TileMode DEFAULT_TILE_MODE = TileMode.CLAMP;

	private float cornerRadius = 0.0f;
	private float borderWidth = 0.0f;
	/**
	 * Opaque black, used whenever no border color attribute is given.
	 */
	private ColorStateList borderColor = ColorStateList.valueOf(0xFF000000);
	private boolean oval = false;
	/**
	 * When false, backgroundDrawable is stored and passed on as given, never wrapped or rounded.
	 */
	private boolean mutateBackground = false;

	/**
	 * Cleared to 0 by the bitmap and drawable setters, so a later setImageResource with the
	 * previous id is not skipped as unchanged.
	 */
	private int imageResourceId;
	private Drawable roundedDrawable;
	private Drawable backgroundDrawable;

	private TileMode tileModeX = DEFAULT_TILE_MODE;
	private TileMode tileModeY = DEFAULT_TILE_MODE;

	/**
	 * What getScaleType reports and what applyRounding hands to the drawable; the base class
	 * usually holds FIT_XY instead.
	 */
	private ScaleType scaleType = ScaleType.CENTER_CROP;

	/**
	 * Set only from attribute index 9 (default 0) and forwarded through setAlphaValue.
	 */
	private int alpha;
	/**
	 * Reads no attributes and calls neither update method, so every field keeps its initializer.
	 */
	public RoundedImageView(Context context) {
		super(context);
	}

	/**
	 * True means rounding is off, as set by setRoundEnabled; copied into the RoundedDrawable
	 * default before each image wrap.
	 */
	private boolean mutated = false;

	public RoundedImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Attributes are read by position 0 to 9 in the attrsSet34 styleable, so
		// reordering that array changes what each index means.
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.attrsSet34, defStyle, 0);

		// -1 means the attribute is absent, which selects FIT_CENTER.
		int index = a.getInt(0, -1);
		if (index >= 0)
		{
			setScaleType(SCALE_TYPES[index]);
		} else
		{
			// default scaletype to FIT_CENTER
			setScaleType(ScaleType.FIT_CENTER);
		}

		// Pixel sizes come back as ints; -1 marks an absent attribute and is clamped to 0 below.
		cornerRadius = a.getDimensionPixelSize(1, -1);
		borderWidth = a.getDimensionPixelSize(2, -1);

		// don't allow negative values for radius and border
		if (cornerRadius < 0) cornerRadius = 0.0f;

		if (borderWidth < 0) borderWidth = 0.0f;

		// Null when the attribute is absent, so black is used as the fallback.
		borderColor = a.getColorStateList(3);
		if (borderColor == null)
		{
			borderColor = ColorStateList.valueOf(0xFF000000);
		}

		mutateBackground = a.getBoolean(4, false);
		oval = a.getBoolean(5, false);

		// -2 marks "not set". Index 6 sets both axes first, then 7 and 8 override one axis each.
		// For example, 6=1 and 7=2 gives X MIRROR and Y REPEAT.
		int tileMode = a.getInt(6, -2);
		if (tileMode != -2)
		{
			setTileModeX(toTileMode(tileMode));
			setTileModeY(toTileMode(tileMode));
		}

		int tileModeX = a.getInt(7, -2);
		if (tileModeX != -2)
		{
			setTileModeX(toTileMode(tileModeX));
		}

		int tileModeY = a.getInt(8, -2);
		if (tileModeY != -2)
		{
			setTileModeY(toTileMode(tileModeY));
		}

		alpha = a.getInt(9, 0);
		// force=true wraps the background once, if mutateBackground is set, before settings are
		// applied.
		updateDrawable();
		updateBackground(true);
		a.recycle();
	}

	/**
	 * Maps 0, 1 and 2 to CLAMP, REPEAT and MIRROR; any other value returns null.
	 */
	private static TileMode toTileMode(int tileMode)
	{
		TileMode result = null;
		switch (tileMode)
		{
		case 0:
			result = TileMode.CLAMP;
			break;
		case 1:
			result = TileMode.REPEAT;
			break;
		case 2:
			result = TileMode.MIRROR;
			break;
		}
		return result;
	}

	/**
	 * Redraws on every state change, such as pressed, because borderColor is a state-dependent
	 * ColorStateList.
	 */
	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	public ScaleType getScaleType()
	{
		return scaleType;
	}

	@Override
	public void setScaleType(ScaleType scaleType)
	{
		assert scaleType != null;

		// Setting the same type again is a no-op, with no update and no invalidate.
		if (this.scaleType != scaleType)
		{
			this.scaleType = scaleType;

			// Every type except MATRIX becomes FIT_XY in the base class. For example, CENTER_CROP
			// makes the base use FIT_XY while the drawable receives CENTER_CROP through
			// applyRounding.
			switch (scaleType)
			{
			case CENTER:
			case CENTER_CROP:
			case CENTER_INSIDE:
			case FIT_CENTER:
			case FIT_START:
			case FIT_END:
			case FIT_XY:
				super.setScaleType(ScaleType.FIT_XY);
				break;
			default:
				super.setScaleType(scaleType);
				break;
			}

			updateDrawable();
			updateBackground(false);
			invalidate();
		}
	}

	/**
	 * The oval and mutated defaults are static class state, so each view sets them again right
	 * before its own factory call.
	 */
	@Override
	public void setImageDrawable(Drawable drawable)
	{
		imageResourceId = 0;
		RoundedDrawable.setDefaultOval(oval);
		RoundedDrawable.setDefaultMutated(mutated);
		roundedDrawable = RoundedDrawable.fromDrawable(drawable);

		// Settings are applied before the base class receives the drawable, so it arrives fully
		// configured.
		updateDrawable();
		super.setImageDrawable(roundedDrawable);
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		imageResourceId = 0;
		RoundedDrawable.setDefaultOval(oval);
		RoundedDrawable.setDefaultMutated(mutated);
		roundedDrawable = RoundedDrawable.fromBitmap(bm);

		updateDrawable();
		super.setImageDrawable(roundedDrawable);
	}

	@Override
	public void setImageResource(int resId)
	{
		// Skipped when the id equals the current one, so repeating the same resource does no
		// reload.
		if (imageResourceId != resId)
		{
			imageResourceId = resId;
			roundedDrawable = loadDrawableFromResource();

			updateDrawable();
			super.setImageDrawable(roundedDrawable);
		}
	}

	@Override
	public void setImageURI(Uri uri)
	{
		// The base class loads the URI first; its drawable is then passed back through
		// setImageDrawable so it gets wrapped and rounded.
		super.setImageURI(uri);
		setImageDrawable(getDrawable());
	}

	/**
	 * Returns null when getResources is null. If the lookup throws, it logs, resets the id to 0 so
	 * the same id can be retried, and wraps null instead.
	 */
	private Drawable loadDrawableFromResource()
	{
		Drawable d = null;

		Resources r = getResources();
		if (r != null)
		{
			if (imageResourceId != 0)
			{
				try
				{
					d = r.getDrawable(imageResourceId);
				} catch (Exception e)
				{
					Logger.error("RoundedImageView", "Unable to find resource: " + imageResourceId, e);
					imageResourceId = 0;
				}
			}
			RoundedDrawable.setDefaultOval(oval);
			RoundedDrawable.setDefaultMutated(mutated);
			d = RoundedDrawable.fromDrawable(d);
		}

		return d;
	}

	@Override
	@SuppressLint("Override")
	public void setBackground(Drawable background)
	{
		// Sends this path through setBackgroundDrawable, so both background setters wrap the same
		// way.
		setBackgroundDrawable(background);
	}

	private void updateDrawable()
	{
		applyRounding(roundedDrawable);
	}

	/**
	 * force=true re-wraps backgroundDrawable; false only re-applies the current settings to
	 * whatever is already there.
	 */
	private void updateBackground(boolean force)
	{
		if (mutateBackground)
		{
			if (force)
			{
				RoundedDrawable.setDefaultOval(oval);
				backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
			}
			applyRounding(backgroundDrawable);
		}
	}

	/**
	 * A RoundedDrawable gets every setting; a LayerDrawable is walked recursively layer by layer;
	 * any other type is left untouched.
	 */
	private void applyRounding(Drawable d)
	{
		if (d == null) return;
		if (d instanceof RoundedDrawable)
		{
			((RoundedDrawable) d).setScaleType(scaleType).setCornerRadius(cornerRadius).setBorderWidth(borderWidth).setBorderColor(borderColor).setOval(oval).setTileModeX(tileModeX).setTileModeY(tileModeY).setAlphaValue(alpha);
		} else if (d instanceof LayerDrawable)
		{
			LayerDrawable ld = (LayerDrawable) d;
			int layers = ld.getNumberOfLayers();
			for (int i = 0; i < layers; i++)
			{
				Drawable ldb = ld.getDrawable(i);
				applyRounding(ldb);
			}
		}
	}

	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable background)
	{
		// The raw drawable is stored first so updateBackground can wrap it before the base class
		// receives it.
		backgroundDrawable = background;
		updateBackground(true);
		super.setBackgroundDrawable(backgroundDrawable);
	}

	public void setCornerRadius(float cornerRadius)
	{
		// Returns early when the value is unchanged.
		if (this.cornerRadius == cornerRadius) return;

		this.cornerRadius = cornerRadius;
		updateDrawable();
		updateBackground(false);
	}

	public void setOval(boolean oval)
	{
		// No equality check here, so every call re-applies the settings and redraws.
		this.oval = oval;
		updateDrawable();
		updateBackground(false);
		invalidate();
	}

	/**
	 * false draws the image as it is, not rounded or oval; true rounds it again.
	 */
	public void setRoundEnabled(boolean enabled)
	{
		// Stored inverted as mutated, and applied only to the current image; later wraps pick it
		// up through the static default.
		mutated = !enabled;
		if (roundedDrawable instanceof RoundedDrawable)
		{
			((RoundedDrawable) roundedDrawable).setMutated(mutated);
		}
		invalidate();
	}

	public void setTileModeX(TileMode tileModeX)
	{
		// Returns early when unchanged, so the constructor's repeated axis calls cost nothing.
		if (this.tileModeX == tileModeX) return;

		this.tileModeX = tileModeX;
		updateDrawable();
		updateBackground(false);
		invalidate();
	}

	public void setTileModeY(TileMode tileModeY)
	{
		if (this.tileModeY == tileModeY) return;

		this.tileModeY = tileModeY;
		updateDrawable();
		updateBackground(false);
		invalidate();
	}
}

/*
 * Contract for a drawable that can be tinted with a single color, with a color state list, or with
 * a Porter-Duff blending mode.
 */
package com.garteren.pf;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface TintableDrawable
{
    void setTint(@ColorInt int tintColor);
    void setTintList(@Nullable ColorStateList tint);
    void  setTintMode(@NonNull PorterDuff.Mode tintMode);
}

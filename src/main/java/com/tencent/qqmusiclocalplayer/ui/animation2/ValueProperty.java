/*
 * Exposes a ProgressHolder's progress as an android.util.Property, so property animations can read
 * and write it as boxed Float values through getProgress and setProgress.
 */
package com.tencent.qqmusiclocalplayer.ui.animation2;

import android.util.Property;

final class ValueProperty extends Property {
    ValueProperty(Class type, String name) {
        super(type, name);
    }

    @Override
    public Object get(Object object) {
        return readProgress((ProgressHolder) object);
    }

    @Override
    public void set(Object object, Object value) {
        // The value is cast to Float, so any other value type throws ClassCastException.
        writeProgress((ProgressHolder) object, (Float) value);
    }

    public Float readProgress(ProgressHolder holder) {
        return holder.getProgress();
    }

    public void writeProgress(ProgressHolder holder, Float value) {
        holder.setProgress(value);
    }
}

/*
 * Rebuilds StatisticsXmlBuilder objects by passing the parcel to their Parcel constructor, and
 * allocates typed arrays for Parcelable unmarshalling.
 */
package com.tencent.qqmusiclocalplayer.business.statistics;

import android.os.Parcel;
import android.os.Parcelable;

class StatisticsXmlBuilderCreator implements Parcelable.Creator<StatisticsXmlBuilder> {
    @Override
    public StatisticsXmlBuilder createFromParcel(Parcel source) {
        return new StatisticsXmlBuilder(source);
    }

    @Override
    public StatisticsXmlBuilder[] newArray(int size) {
        return new StatisticsXmlBuilder[size];
    }
}

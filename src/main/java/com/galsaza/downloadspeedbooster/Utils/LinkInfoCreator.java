/*
 * Rebuilds LinkInfo objects from a Parcel for Android's Parcelable machinery. The untyped Creator
 * methods delegate to typed helpers that either call the LinkInfo(Parcel) constructor or allocate
 * a LinkInfo array of the requested size.
 */
package com.galsaza.downloadspeedbooster.Utils;

import android.os.Parcel;
import android.os.Parcelable;

final class LinkInfoCreator implements Parcelable.Creator{

    @Override
    public Object createFromParcel(Parcel in){
        return createLinkInfo(in);
    }

    @Override
    public Object[] newArray(int size){
        return  newLinkInfoArray(size);
    }

    public LinkInfo createLinkInfo(Parcel in){
        return new LinkInfo(in);
    }

    public LinkInfo[] newLinkInfoArray(int size){
        return new LinkInfo[size];
    }
}

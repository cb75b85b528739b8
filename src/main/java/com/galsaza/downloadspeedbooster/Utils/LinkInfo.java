/*
 * A Parcelable value object describing a link: URL, destination, content length, a multi-part
 * support flag and a file name. writeToParcel writes the fields in a fixed order. The
 * package-private Parcel constructor, reached through the LinkInfoCreator in CREATOR, reads them
 * back in that same order.
 */
package com.galsaza.downloadspeedbooster.Utils;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkInfo implements Parcelable {
    private String url;
    private String destination;
    private long contentLength = 0L;
    private int supportMultiParts = 0;

    private String fileName;

    public LinkInfo(){
        // Empty constructor
    }

    public void setUrl(String url){
        this.url = url;
    }

    public String getUrl(){
        return this.destination;
    }

    public void setDestination(String destination){
        this.destination = destination;
    }

    public long getContentLength(){
        return this.contentLength;
    }

    public void setContentLength(long contentLength){
        this.contentLength = contentLength;
    }

    public int getSupportMultiParts(){
        return this.supportMultiParts;
    }

    public void setSupportMultiParts(int supportMultiParts){
        this.supportMultiParts = supportMultiParts;
    }

    public String getFileName(){
        return this.fileName;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        // Each field goes on its own line, and the leading newline starts the dump on a fresh
        // line.
        return "\nLinkInfo: " + "\nurl: " + url
                + "\ndestination: " + destination + "\ncontentLength: "
                + String.valueOf(contentLength) + "\nsupport multi parts: "
                + supportMultiParts + "\nfile name:" + fileName;
    }

    @Override
    public int describeContents(){
        return  0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags){
        // writeValue tags each string with its type, so a null url, destination or file name
        // survives the round trip. The order must match LinkInfo(Parcel) exactly, because any
        // reordering shifts every later read.
        out.writeValue(url);
        out.writeValue(destination);
        out.writeLong(contentLength);
        out.writeInt(supportMultiParts);
        out.writeValue(fileName);

    }
    public static final Creator CREATOR = new LinkInfoCreator();
    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    LinkInfo(Parcel in){
        url = (String) in.readValue(String.class.getClassLoader());
        destination = ((String) in.readValue(String.class.getClassLoader()));
        contentLength = in.readLong();
        supportMultiParts =  in.readInt();
        fileName = ((String) in.readValue(String.class.getClassLoader()));
    }
}

/*
 * Holds a Uri and a boolean and writes them to a Parcel. CREATOR rebuilds an instance through the
 * Parcel constructor, which reads the values in the order writeToParcel wrote them: the uri first,
 * then the flag.
 */
package app.media.picker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for a selected Uri and a flag.
 */
public class ParcelableUri implements Parcelable {

	public static final Creator<ParcelableUri> CREATOR = new Creator<>() {
		@Override
		public ParcelableUri createFromParcel(Parcel source) {
			return new ParcelableUri(source);
		}

		@Override
		public ParcelableUri[] newArray(int size) {
			return new ParcelableUri[size];
		}
	};

	public Uri uri;
	public boolean flag;

	public ParcelableUri(Uri uri, boolean flag) {
		this.uri = uri;
		this.flag = flag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.uri, flags);
		// true is written as 1 and false as 0.
		dest.writeInt(this.flag ? 1 : 0);
	}

	public ParcelableUri(Parcel in) {
		// Uri's class loader is used to unparcel the stored Uri.
		this.uri = in.readParcelable(Uri.class.getClassLoader());
		this.flag = in.readByte() != 0;
	}
}

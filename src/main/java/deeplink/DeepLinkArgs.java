package deeplink;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a deep link asks the home screen to show, carried in the "DEEP_LINK_ARGS" extra: type 1
 * opens the case identifier. errorRes, when not 0, is an error to show instead.
 */
public class DeepLinkArgs implements Parcelable {

    public static final Parcelable.Creator<DeepLinkArgs> CREATOR = new Parcelable.Creator<DeepLinkArgs>() {
        @Override
        public DeepLinkArgs createFromParcel(Parcel in) {
            return new DeepLinkArgs(in.readInt(), in.readString(), in.readInt());
        }

        @Override
        public DeepLinkArgs[] newArray(int size) {
            return new DeepLinkArgs[size];
        }
    };

    public final int type;
    public final String identifier;
    public final int errorRes;

    public DeepLinkArgs(int type, String identifier) {
        this(type, identifier, 0);
    }

    public DeepLinkArgs(int type, String identifier, int errorRes) {
        this.type = type;
        this.identifier = identifier;
        this.errorRes = errorRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(identifier);
        dest.writeInt(errorRes);
    }
}

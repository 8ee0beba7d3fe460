package testutil;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * NFC tags as the NFC service hands them to an app: an NDEF tag with its cached message, and a
 * tag service that answers the calls Ndef makes (connect, write) and keeps what was written.
 */
public final class FakeTags {

    /** What was written to the tags made here. */
    public static final List<NdefMessage> written = new ArrayList<>();

    private static final int NDEF = 6;       // android.nfc.tech.TagTechnology.NDEF
    private static final int READ_WRITE = 2; // Ndef.NDEF_MODE_READ_WRITE
    private static final int READ_ONLY = 1;  // Ndef.NDEF_MODE_READ_ONLY

    public static Tag ndefTag(NdefMessage message, boolean writable) throws Exception {
        Bundle extras = new Bundle();
        extras.putParcelable("ndefmsg", message);
        extras.putInt("ndefmaxlength", 512);
        extras.putInt("ndefcardstate", writable ? READ_WRITE : READ_ONLY);
        extras.putInt("ndeftype", 2);
        Class<?> service = Class.forName("android.nfc.INfcTag");
        Object tagService = Proxy.newProxyInstance(FakeTags.class.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getName().equals("ndefWrite")) {
                        written.add((NdefMessage) args[1]);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return true;
                    if (type == int.class) return 0;
                    if (type == long.class) return 0L;
                    return null;
                });
        Constructor<Tag> constructor = Tag.class.getConstructor(byte[].class, int[].class, Bundle[].class, int.class,
                long.class, service);
        Tag tag = constructor.newInstance(new byte[]{1, 2, 3, 4}, new int[]{NDEF}, new Bundle[]{extras}, 1, 1L, tagService);
        // Robolectric's Ndef.connect() only flags itself connected; connecting also marks the tag's
        // technology, which the write checks
        Tag.class.getMethod("setConnectedTechnology", int.class).invoke(tag, NDEF);
        return tag;
    }

    /** A text record as the NFC writer and other apps write it: status byte, "en", the text. */
    public static NdefMessage text(String text) {
        return text("en", text);
    }

    /** A text record in the given language: status byte (UTF-8, the code's length), the code, the text. */
    public static NdefMessage text(String language, String text) {
        byte[] lang = language.getBytes();
        byte[] payload = text.getBytes();
        byte[] bytes = new byte[1 + lang.length + payload.length];
        bytes[0] = (byte) lang.length;
        System.arraycopy(lang, 0, bytes, 1, lang.length);
        System.arraycopy(payload, 0, bytes, 1 + lang.length, payload.length);
        return new NdefMessage(new NdefRecord[]{new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], bytes)});
    }

    public static boolean isNdef(Tag tag) {
        return Ndef.get(tag) != null;
    }
}

package nfc;

import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import java.io.UnsupportedEncodingException;

/**
 * Utility methods for NDEF reading over NFC.
 *
 */
public class NdefUtil {

	/**
	 * Callback interface for reading an NFC tag.
	 * 
	 */
	public interface TagCallback {
	}

	/**
	 * Decodes the text payload of an NDEF text record.
	 *
	 * @param ndefRecord
	 *            <tt>NdefRecord</tt> holding the text
	 * @return text of the record
	 * @throws UnsupportedEncodingException
	 *             NdefRecord text is not in a supported encoding format
	 */

	public static String readText(NdefRecord ndefRecord) throws UnsupportedEncodingException {
		byte[] recordPayload = ndefRecord.getPayload();

		// Bit 7 of the status byte selects UTF-16 when set and UTF-8 when clear. The payload must
		// hold at least this byte, or the read throws.
		String textEncoding = ((recordPayload[0] & 128) == 0) ? "UTF-8" : "UTF-16";
		int languageCodeLength = recordPayload[0] & 0x3F;

		// Text follows the status byte and language code: a 12-byte payload with code length 2
		// decodes 9 bytes from offset 3.
		return new String(recordPayload, languageCodeLength + 1, recordPayload.length - languageCodeLength - 1, textEncoding);
	}

	/**
	 * Starts reading the tag if it supports NDEF.
	 *
	 * @param tag
	 *            NFC tag to dispatch
	 * @param ndefReadFragment
	 *            NDEF read listener to dispatch
	 */
	public static void dispatchTag(Tag tag, NdefReadTask.NdefReadListener ndefReadFragment) {
		String[] techList = tag.getTechList();
		String searchedTech = Ndef.class.getName();

		// Only tags listing Ndef are read, with at most one read task started per call.
		for (String tech : techList) {
			if (searchedTech.equals(tech)) {
				new NdefReadTask(tag, ndefReadFragment).execute();
				break;
			}
		}
	}

}

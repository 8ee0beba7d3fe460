/*
 * performTask stores the first well-known URI or text record from the tag's cached NDEF message.
 * onPostExecute then passes that record to the listener, or null when none matches.
 */
package nfc

import android.nfc.NdefRecord
import android.nfc.Tag
import android.nfc.tech.Ndef
import app.timer.Task

class NdefReadTask(private val tag: Tag, private val listener: NdefReadListener) : Task<Void>() {
    private var cachedRecord: NdefRecord? = null


    override suspend fun performTask() {
        val ndef = Ndef.get(tag)
        // A tag with no cached message gives an empty array, so the loop ends without a match.
        val records: Array<NdefRecord> = ndef.cachedNdefMessage?.records ?: emptyArray()
        var record: NdefRecord
        var i = 0
        val length = records.size
        while (i < length) {
            record = records[i]
            if (record.tnf == NdefRecord.TNF_WELL_KNOWN &&
                (record.type.contentEquals(NdefRecord.RTD_URI) ||
                        record.type.contentEquals(NdefRecord.RTD_TEXT))) {
                cachedRecord = record
                // Stopping here keeps the earliest matching record.
                break
            }
            i++
        }
    }

    override fun onPostExecute() {
        listener.onNdefRecordRead(cachedRecord)
    }

    interface NdefReadListener {
        fun onNdefRecordRead(record: NdefRecord?)
    }
}

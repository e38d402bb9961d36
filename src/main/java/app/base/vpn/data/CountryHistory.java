/*
 * Keeps one object per history file. Building it loads the chosen country codes from XML, and each
 * add() rewrites the whole file. Instances come from get(), which caches them by file path, so all
 * callers share the same records and countries. CountryFetchTask replaces the countries list under
 * lock and then calls notifyChanged, which reaches the observers registered here. The last record
 * is the current choice.
 */
package app.base.vpn.data;

import android.content.Context;
import android.database.DataSetObservable;
import android.util.Xml;

import app.base.vpn.util.CountryItemUtils.CountryItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The countries the user chose, kept as XML in a file, and the countries the picker lists.
 */
public class CountryHistory extends DataSetObservable {
    /**
     * A cache keyed by the file's path, read and filled only inside the static synchronized get().
     */
    public static final Map<String, CountryHistory> histories = new HashMap<>();

    public final File file;
    /**
     * Country codes in the order they were chosen, oldest first; add() keeps each code it adds
     * only once by moving it to the end.
     */
    public final List<String> records = new ArrayList<>();
    /**
     * Callers hold this lock while they replace or read the countries list.
     */
    public final Object lock = new Object();
    public final List<Entry> countries = new ArrayList<>();

    public static class Entry {
        public final CountryItem item;

        public Entry(CountryItem item) {
            this.item = item;
        }
    }

    public CountryHistory(File file) {
        this.file = file;
        try (FileInputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks every parse event and takes the code attribute of each record tag, in file
            // order; other tags are skipped.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "record".equals(parser.getName())) {
                    records.add(parser.getAttributeValue(null, "code"));
                }
            }
        } catch (Exception e) {
            m.a.a.a("No country history in %s", file);
        }
    }

    /**
     * One instance per file, so every screen sees the same records and countries.
     */
    public static synchronized CountryHistory get(Context context, String fileName) {
        // getFileStreamPath resolves the name inside the app's private files directory.
        File file = context.getFileStreamPath(fileName);
        CountryHistory history = histories.get(file.getPath());
        if (history == null) {
            history = new CountryHistory(file);
            histories.put(file.getPath(), history);
        }
        return history;
    }

    public static String getSelectedCode(List<String> records) {
        // No history gives ""; for example, [de, fr] gives fr.
        return records.isEmpty() ? "" : records.get(records.size() - 1);
    }

    public synchronized void add(String code) {
        // Removing before adding moves a repeated code to the end: [de, fr, it] plus fr becomes
        // [de, it, fr].
        records.remove(code);
        records.add(code);
        // The file is truncated and written again with every record. If writing fails, the
        // exception is caught and the in-memory records keep their new order anyway.
        try (FileOutputStream out = new FileOutputStream(file)) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "history");
            for (String record : records) {
                serializer.startTag(null, "record").attribute(null, "code", record).endTag(null, "record");
            }
            serializer.endTag(null, "history");
            serializer.endDocument();
        } catch (Exception e) {
            m.a.a.b("Cannot save country history: %s", e);
        }
    }
}

/*
 * Static helpers that seed and read the user database and drive the main looper and the
 * accelerometer for the progress tests. Each database helper opens a fresh connection for one
 * insert or query and closes it, so the seeded rows are stored before an activity starts. result()
 * and seen() write through the user database's accessor tables, while sessions() and
 * storedResults() read the sessions table back as text. accelerometer() must run before the screen
 * resumes, and shake() sends one event to every registered listener and then idles so a dialog it
 * opens is already showing.
 */
package uk.co.dalsanor.constructionskillsbase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import unnamed.CitbDatasetDatabase;
import unnamed.CitbUserDatabase;
import unnamed.QuestionProgress;
import unnamed.SessionResult;

/** Stored results, seen questions and a shaking phone for the progress and search tests. */
final class ProgressFixtures {
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000 = 86,400,000; the L makes the product a long.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    private ProgressFixtures() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs every task queued on the main looper, such as results posted back to the UI, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the shipped dataset, as the splash screen does at every start. */
    static void dataset() {
        CitbDatasetDatabase db = new CitbDatasetDatabase(context());
        // Opening the database is all that is needed here; nothing is read from it.
        db.getReadableDatabase();
        db.close();
    }

    /** Stores a result as QuestionManager.submitSession does (type 1 practice, 2 mock exam). */
    static void result(int correct, int total, int type, int daysAgo, long seconds) {
        SessionResult r = new SessionResult();
        r.setCorrect(correct);
        r.setTotal(total);
        r.setType(type);
        // daysAgo * DAY is computed as a long; for 3 days it is 259,200,000 ms before now.
        r.setDate(System.currentTimeMillis() - daysAgo * DAY);
        r.setTimeElapsed(seconds);
        // The pass rule is correct/total ≥ 84 %, checked in integers without division: 21/25 gives
        // 2100 ≥ 2100 and passes, while 40/50 gives 4000 < 4200 and fails.
        r.setPassed(correct * 100 >= total * 84);
        CitbUserDatabase db = new CitbUserDatabase(context());
        db.getAccessor().getSessionTable().insert(r);
        db.close();
    }

    static void seen(String uniqueId) {
        QuestionProgress p = new QuestionProgress();
        p.setQuestionId(uniqueId);
        // Only the question id and the attempt date are set, which is enough for the question to
        // count as seen.
        p.setDateAttempted(System.currentTimeMillis());
        CitbUserDatabase db = new CitbUserDatabase(context());
        db.getAccessor().getQuestionProgressTable().insert(p);
        db.close();
    }

    static int storedResults() {
        // Every row ends in ";", and the -1 limit keeps the empty piece after the last one, so
        // there is always one piece more than rows: "" gives 1 piece and 0 rows, "a;b;" gives 3
        // pieces and 2 rows.
        return sessions().split(";", -1).length - 1;
    }

    /** The stored results, as "correct/total type T passed P;" each. */
    static String sessions() {
        CitbUserDatabase db = new CitbUserDatabase(context());
        Cursor c = db.getReadableDatabase().rawQuery("SELECT correct_questions, total_questions, type, passed FROM sessions", null);
        String rows = "";
        while (c.moveToNext()) {
            // A string is built in place of a list, so a single assertEquals can compare all
            // stored rows at once.
            rows += c.getInt(0) + "/" + c.getInt(1) + " type " + c.getInt(2) + " passed " + c.getInt(3) + ";";
        }
        c.close();
        db.close();
        return rows;
    }

    /** The phone has an accelerometer (call before the screen resumes). */
    static Sensor accelerometer() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added to the shadow sensor manager, where the screen looks it up when it
        // registers its listener.
        shadowOf((SensorManager) context().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    /** A sharp jolt, from rest to about 25 m/s2. */
    static void shake(Sensor sensor) {
        shadowOf((SensorManager) context().getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[] {0f, 15f, 20f}).build());
        // Idling here means a dialog opened by the shake is showing by the time shake() returns.
        idle();
    }
}

/*
 * Builds a readiness message from a list of session results. It returns a fixed message for a null
 * list or for fewer than three results. Otherwise it judges the last three entries: every accuracy
 * must be at least 84, and the first of the three must be dated no more than 15 days before now.
 */
package uk.co.dalsanor.constructionskillsbase;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.List;

import unnamed.SessionResult;

public class ProgressHintManager {

    public static String getProgressHintText(List<SessionResult> resultList)
    {
        StringBuilder stringBuilder = new StringBuilder();
        if(resultList == null)
        {
            stringBuilder.append("There is no performance data on file for the current/selected user.");
        }
        else
        {
            int numSessions = resultList.size();
            if(numSessions < 3)
            {
                stringBuilder.append("We are unable to make an assessment of readiness with less than 3 results.");
            }
            else
            {
                // The last three entries by list position are judged, so the list's order decides
                // which sessions these are.
                List<SessionResult> lastResults = resultList.subList(numSessions - 3, numSessions);

                boolean firstWithin15Days = false;
                int counter = 0;

                boolean allHaveScoredPass = true;
                Calendar today = Calendar.getInstance();
                long present = today.getTimeInMillis();

                for (SessionResult session : lastResults) {

                    float percentScore = session.getAccuracy();
                    if(counter == 0)
                    {
                        // Only the first of the three is date-checked; its millisecond date must
                        // be at least now minus 15 × 86,400,000 ms.
                        firstWithin15Days = session.getDate() >= present - DateUtils.DAY_IN_MILLIS * 15;
                    }

                    // For example, accuracies 90, 83.5 and 95 fail on 83.5 and produce the
                    // keep-revising message.
                    if(percentScore < 84)
                    {
                        allHaveScoredPass = false;
                    }
                    counter++;
                }

                // The score check comes before the date check, so a failing score gives the
                // revising message even when all three sessions are recent.
                if(!allHaveScoredPass)
                {
                    stringBuilder.append("We recommend that you continue revising. We believe that a candidate should have at least 3 recent good results before sitting their test.");
                }
                else if(!firstWithin15Days)
                {
                    stringBuilder.append("We recommend that you continue practising. Although you have scored a pass in the last three practice tests, the first of these was more than 15 days ago. We believe that a student should obtain 3 passes out of 3 within the last 15 days before attempting their test.");
                }
                else
                {
                    stringBuilder.append("You have scored a pass in the last three revision session (all within the last 15 days).  You therefore meet the criteria in this software for continuing to the official test.  We recommend that you continue to practice, to ensure the information is fresh in your mind on test day.");
                }
            }
        }
        return stringBuilder.toString();
    }
}

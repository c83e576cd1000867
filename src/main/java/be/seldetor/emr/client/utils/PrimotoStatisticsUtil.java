/*
 * Computes yearly periods that start on 1 May: a date before 1 May belongs to the previous request
 * year, and the data year is always one less than the request year.
 */
package be.seldetor.emr.client.utils;

import java.util.Calendar;

public class PrimotoStatisticsUtil {


    public static int getPrimotoDataYear(Calendar date) {
        return getPrimotoRequestYear(date) - 1;
    }

    public static int getPrimotoRequestYear(Calendar date) {

        Calendar primotoYearStart = Calendar.getInstance();
        primotoYearStart.clear();
        primotoYearStart.set(date.get(Calendar.YEAR), Calendar.MAY, 1, 0, 0, 0);

        int requestYear = date.get(Calendar.YEAR);
        // Example: 15 March 2024 is before 1 May 2024, giving request year 2023 and data year
        // 2022, while 1 May 2024 at midnight gives request year 2024.
        if (date.before(primotoYearStart)) {
            requestYear--;
        }

        return requestYear;
    }

}

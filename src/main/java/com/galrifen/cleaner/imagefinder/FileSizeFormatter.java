/*
 * Turns a byte count into a number string plus a unit, with fewer decimals as the value grows.
 * toString joins the two without a space.
 */
package com.galrifen.cleaner.imagefinder;

public class FileSizeFormatter {



        /**
         * Thresholds are binary. 1536 gives 1KB because integer division truncates, 5,242,880
         * gives 5.00MB, 52,428,800 gives 50.0MB, 524,288,000 gives 500MB and 2,147,483,648 gives
         * 2.0GB. Decimals follow the default locale, and negative input falls into the Bytes
         * branch.
         */
        public static FormattedSize formatSize(long size) {
            String unit, count;
            if (size < 1024L) {
                count = String.valueOf(size);
                unit = "Bytes";
            } else if (size < 1048576) {
                count = String.valueOf(size / 1024L);
                unit = "KB";
            } else if (size < 10485760) {
                count = String.format("%.2f", new Object[]{size / 1048576.0D});
                unit = "MB";
            } else if (size < 104857600) {
                count = String.format("%.1f", new Object[]{size / 1048576.0D});
                unit = "MB";
            } else if (size < 1073741824) {
                count = String.valueOf(size / 1024L / 1024L);
                unit = "MB";
            } else {
                count = String.format("%.1f", new Object[]{size / 1073741824.0D});
                unit = "GB";
            }
            return new FormattedSize(count, unit);


        }

        public static class FormattedSize {

            String count;
            String unit;

            FormattedSize(String count, String unit) {
                this.count = count;
                this.unit = unit;
            }

            @Override
            public String toString() {
                return count + unit;
            }
        }

}

/* Stand-in for Huawei ScanKit (com.huawei.hms, not served by the registry): scanner options.
 * The stand-in scanner takes typed text, so the options are kept but change nothing. */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    final int[] scanTypes;
    final boolean photoMode;

    private HmsScanAnalyzerOptions(int[] scanTypes, boolean photoMode) {
        this.scanTypes = scanTypes;
        this.photoMode = photoMode;
    }

    public static class Creator {

        private int[] scanTypes = new int[0];
        private boolean photoMode;

        /** The code types to look for. */
        public Creator setHmsScanTypes(int type, int... moreTypes) {
            int[] all = new int[1 + (moreTypes == null ? 0 : moreTypes.length)];
            all[0] = type;
            for (int i = 1; i < all.length; i++) {
                all[i] = moreTypes[i - 1];
            }
            scanTypes = all;
            return this;
        }

        /** Whether a picture from the gallery may be scanned. */
        public Creator setPhotoMode(boolean photoMode) {
            this.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes.clone(), photoMode);
        }
    }
}

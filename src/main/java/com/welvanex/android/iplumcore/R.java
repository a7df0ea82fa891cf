package com.welvanex.android.iplumcore;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131886558;

        private string() {
        }
    }
}

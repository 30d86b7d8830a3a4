package com.branoro.safe;

public final class R {

    private R() {

    }

    public static final class string{
        public static final int app_name = 2131820964;

        private string() {

        }
    }


}

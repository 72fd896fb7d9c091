package com.example.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LicensesOpenSource {

    private static final String APACHE_2 = "Licensed under the Apache License, Version 2.0 (the \"License\"); "
            + "you may not use this file except in compliance with the License. "
            + "You may obtain a copy of the License at\n\n"
            + "http://www.apache.org/licenses/LICENSE-2.0\n\n"
            + "Unless required by applicable law or agreed to in writing, software distributed under the "
            + "License is distributed on an \"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, "
            + "either express or implied. See the License for the specific language governing permissions "
            + "and limitations under the License.";

    /**
     * Shows the licence of one library in a dialog. which runs from 1 to 6 in the order of the
     * About screen's labels: Android Support library, Glide, Gson, material-ripple, Google Play
     * services, TinyDB.
     */
    public void setLicenses(Context context, int which) {
        String title;
        String licence;
        // Any which outside 1 to 5, including 0 or a negative value, falls to the default and
        // shows TinyDB, so title and licence are always set before the dialog is built.
        switch (which) {
            case 1:
                title = "Android Support Library";
                licence = "Copyright (C) The Android Open Source Project\n\n" + APACHE_2;
                break;
            case 2:
                title = "Glide";
                licence = "Copyright 2014 Google, Inc. All rights reserved.\n\n"
                        + "Glide is licensed under BSD, part MIT and Apache 2.0. "
                        + "See https://github.com/bumptech/glide/blob/master/LICENSE for details.";
                break;
            case 3:
                title = "Gson";
                licence = "Copyright 2008 Google Inc.\n\n" + APACHE_2;
                break;
            case 4:
                title = "Material Ripple Layout";
                licence = "Copyright 2015 Balys Valentukevicius\n\n" + APACHE_2;
                break;
            case 5:
                title = "Google Play services";
                licence = "Copyright Google LLC.\n\n"
                        + "Google Play services is subject to the Android Software Development Kit License "
                        + "Agreement: https://developer.android.com/studio/terms";
                break;
            default:
                title = "TinyDB";
                licence = "Copyright 2014 KC Ochibili\n\n" + APACHE_2;
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Lets the back key dismiss the dialog as well as the button.
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(licence);
        // The listener's which parameter hides the method's which; here it is the clicked button,
        // not the library, and is not read.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        // The context must be able to show a window, such as an Activity.
        builder.create().show();
    }
}

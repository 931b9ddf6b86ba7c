/*
 * Gates entry to MainActivity on two things: write-storage permission and the Numbers data held by
 * NumbersStore. onCreate prepares a progress dialog and calls loadNumbers once the permission is
 * held. If it is not yet held, the system prompt's answer arrives in onRequestPermissionsResult,
 * which either resumes loading or shows a Snackbar. loadNumbers reuses stored data, or fetches a
 * JSON string with Volley, parses it with Gson and stores it before navigating.
 */
package com.pellazo.whatsappnumber.chatwithunknownfriends.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Data.Numbers;
import com.pellazo.whatsappnumber.chatwithunknownfriends.R;
import com.pellazo.whatsappnumber.chatwithunknownfriends.Utils.NumbersStore;

public class SplashActivity extends AppCompatActivity {
    /**
     * Must exist before loadNumbers runs, since loadNumbers shows it during the request and both
     * Volley callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Stored data skips the network entirely. Otherwise the fetched data is kept in NumbersStore
     * for later screens to read; on failure the user stays here with a toast and nothing retries.
     */
    private void loadNumbers() {
        if (NumbersStore.getNumbers() != null) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // finish() removes the splash, so Back from MainActivity does not return to it.
            finish();
        } else {
            this.progressDialog.show();
            try {
                // Volley runs both callbacks on the main thread, which lets them show toasts and
                // start activities directly.
                Volley.newRequestQueue(this).add(new StringRequest(NumbersStore.decodeString(36), new Response.Listener<String>() {
                    public void parseResponse(String response) {
                        try {
                            // Wrapped on its own so a failed dismiss cannot skip the parsing
                            // below.
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                        try {
                            // If Gson rejects the body, this throws before setNumbers runs, so the
                            // store is untouched and the toast replaces navigation.
                            NumbersStore.setNumbers(new Gson().fromJson(response, Numbers.class));
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } catch (Exception e2) {
                            Toast.makeText(getApplicationContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        parseResponse(response);
                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                        Toast.makeText(getApplicationContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
                    }
                }));
            } catch (Exception e) {
                // Catches failures while building or queuing the request.
                Toast.makeText(getApplicationContext(), "Something went wrong. Please try again later..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when loading may proceed. Below API 23 no runtime check is made. Otherwise a
     * missing grant starts the system prompt with request code 112 and returns false, and the
     * answer comes back through onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 112);
            return false;
        }
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.progressDialog = new ProgressDialog(this,R.style.MyTheme);
        this.progressDialog.setMessage("Please Wait...");
        // A false result means the prompt is pending, so loading waits for its answer.
        if (checkStoragePermission()) {
            loadNumbers();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 112 is handled, the code used by checkStoragePermission and by the Ok action
        // below; other codes do nothing.
        switch (requestCode) {
            case 112:
                // An empty result array, which comes from a cancelled request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadNumbers();
                    return;
                } else {
                    SplashActivity splashActivity = this;
                    if (splashActivity != null) {
                        // This returns false once the user has chosen not to be asked again, when
                        // a new prompt would not appear. In that case the Settings action opens
                        // this app's details screen instead.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(splashActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            Snackbar settingsSnackbar = Snackbar.make(findViewById(android.R.id.content), "Please enable permission", Snackbar.LENGTH_LONG);
                            settingsSnackbar.setAction("Settings", new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (SplashActivity.this != null) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", SplashActivity.this.getPackageName(), null));
                                        SplashActivity.this.startActivity(intent);
                                    }
                                }
                            });
                            settingsSnackbar.show();
                            return;
                        }
                        // A rationale may still be shown here, so Ok re-requests with the same
                        // code and the answer returns to this method.
                        Snackbar okSnackbar = Snackbar.make(findViewById(android.R.id.content), "Please enable permission", Snackbar.LENGTH_LONG);
                        okSnackbar.setAction("Ok", new View.OnClickListener() {
                            public void onClick(View view) {
                                if (SplashActivity.this != null) {
                                    ActivityCompat.requestPermissions(SplashActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 112);
                                }
                            }
                        });
                        okSnackbar.show();
                        return;
                    }
                    return;
                }
            default:
                return;
        }
    }
}

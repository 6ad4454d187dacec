/*
 * Checks whether the network, GPS and Bluetooth are on. When one is off it shows a non-cancelable
 * dialog that offers to open the matching system settings page. Each check returns true only when
 * the service is on, and false when it is off (with a dialog shown) or when the app is in the
 * background. The answers report a step to the GUI manager through setCheckStatusStep: 2 after
 * Bluetooth, 4 after GPS and 6 after the network, except that a GPS "No" opens the GPS-off dialog
 * instead. A separate Bluetooth error popup runs in two delayed stages through two static handlers
 * and can be cancelled at either stage. Every dialog here closes itself as it appears if the app
 * has meanwhile gone to the background.
 */
package com.solribex.arlim.smartbrain.Dialog;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.Application.R;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;
import com.solribex.arlim.smartbrain.Interface.BgActivityInterface;

/**
 * 설정 값을 체크하여 다시 설정하도록 유도하는 Dialog 이다.
 */
public class BgCheckStatusDialog {

    /**
     * This is the first stage of the delayed popup. Each message it receives restarts a one-second
     * timer on the show handler, so the popup appears no sooner than waitTime plus 1000 ms. For
     * example, a waitTime of 3000 gives about 4 s.
     */
    private static final Handler mBluetoothWatchHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mShowPopupHandler != null) {
                mShowPopupHandler.removeMessages(0);
                mShowPopupHandler.sendEmptyMessageDelayed(0, 1000);
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Holds the message resource ID shared between showBluetoothErrorPopup and the show handler. A
     * newer call replaces it before the dialog is built.
     */
    static int mPopupMessage = 0;
    /**
     * The show handler builds the dialog when the current screen allows it. Otherwise it reposts
     * itself, so it keeps polling once a second until the dialog is shown or the popup is
     * cancelled.
     */
    static final Handler mShowPopupHandler = new Handler() {
        public void handleMessage(Message msg) {
            boolean isCreateDialog = false;

            BgGuiManager guiManager = BgGuiManager.sharedManager();
            if (guiManager != null) {
                BgActivityInterface activityIF = guiManager.getCurrentActivityInterface();
                if (activityIF != null) {
                    int currentActivity = activityIF.getID();
                    // The popup is allowed on the limit screen or on any ID in the inclusive range
                    // from the dual-needle meter to the data screen, and then only while the app
                    // is in the foreground.
                    if ((currentActivity == BgGuiManager.ACTIVITY_LIMITSCREEN) || (currentActivity >= BgGuiManager.ACTIVITY_DUAL_NEEDLE_METER && currentActivity <= BgGuiManager.ACTIVITY_DATASCREEN)) {
                        if (BgApplication.getInstance().isAppForeground()) {
                            isCreateDialog = true;
                        }
                    }
                }
            }

            if (isCreateDialog) {
                // The current activity from the GUI manager owns the dialog, so the dialog
                // attaches to whichever allowed screen is on top.
                AlertDialog.Builder builder = new AlertDialog.Builder(guiManager.getCurrentActivity());

                builder.setTitle(R.string.popup_status_check_title);
                builder.setCancelable(false);
                builder.setMessage(mPopupMessage);
                builder.setPositiveButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent settingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            // The Bluetooth settings page is launched through a PendingIntent
                            // built from the application context. Any failure is printed, and the
                            // dialog still closes afterwards.
                            PendingIntent pendingIntent = PendingIntent.getActivity(BgApplication.getInstance(), 0, settingsIntent, 0);
                            pendingIntent.send();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dialog.dismiss();

                        // This call runs after the dialog is dismissed, whether or not the
                        // settings page opened.
                        BgApplication.getInstance().setDisableBluetooth();
                    }
                });

                AlertDialog dlg = builder.create();
                dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (!BgApplication.getInstance().isAppForeground()) {
                            dialog.dismiss();
                        }
                    }
                });
                if (!dlg.isShowing()) {
                    dlg.show();
                }
            } else {
                // 표시할 수 없는 화면이면 1초 후 다시 시도한다.
                mShowPopupHandler.sendEmptyMessageDelayed(0, 1000);
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Network Check.
     *
     * @return 3G or Wi-Fi 상태인지 체크한 결과.
     */
    public static boolean checkNetworkStatus() {
        // The result stays true unless the app is in the background or no connection is up while a
        // dialog could be built.
        boolean result = true;

        if (BgApplication.getInstance().isAppForeground()) {
            boolean wifiConnected = false;
            boolean dataConnected = false;
            boolean wimaxConnected = false;

            ConnectivityManager connectivityManager = (ConnectivityManager) BgApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi, mobile and WiMAX are queried one at a time. A null NetworkInfo, for example
            // on a device with no WiMAX, counts as not connected.
            NetworkInfo activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (activeNetwork != null) {
                wifiConnected = activeNetwork.isConnected();
            }

            activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (activeNetwork != null) {
                dataConnected = activeNetwork.isConnected();
            }

            activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
            if (activeNetwork != null) {
                wimaxConnected = activeNetwork.isConnected();
            }

            // Any one connected type is enough to pass the check.
            if (!wifiConnected && !dataConnected && !wimaxConnected) {
                BgGuiManager guiManager = BgGuiManager.sharedManager();
                // With no GUI manager, no dialog is built and the result stays true.
                if (guiManager != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(guiManager.getCurrentActivity());

                    builder.setTitle(R.string.popup_status_check_title);
                    builder.setCancelable(false);

                    // The message is the problem text and the go-to-settings text joined by CRLF.
                    String message = BgApplication.getStringResource(R.string.popup_status_check_network) + "\r\n" + BgApplication.getStringResource(R.string.popup_status_check_go_setup);
                    builder.setMessage(message);

                    // The "Yes" label sits on the negative button and "No" on the positive one, so
                    // the buttons appear in the platform's negative/positive order.
                    builder.setNegativeButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent settingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                PendingIntent pendingIntent = PendingIntent.getActivity(BgApplication.getInstance(), 0, settingsIntent, 0);
                                pendingIntent.send();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            dialog.dismiss();

                            BgGuiManager guiManager = BgGuiManager.sharedManager();
                            if (guiManager != null) {
                                // Both answers advance to step 6, so declining does not hold up
                                // the flow.
                                guiManager.setCheckStatusStep(6);
                            }
                        }
                    });

                    builder.setPositiveButton(R.string.popup_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            BgGuiManager guiManager = BgGuiManager.sharedManager();
                            if (guiManager != null) {
                                guiManager.setCheckStatusStep(6);

                                guiManager.getCurrentActivityInterface().getID();
                            }
                        }
                    });

                    AlertDialog dlg = builder.create();
                    dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            if (!BgApplication.getInstance().isAppForeground()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    // A failure to show the dialog is printed instead of thrown, and the result is
                    // still false.
                    try {
                        dlg.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    result = false;
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * GPS Check.
     *
     * @return GPS 상태인지 체크한 결과.
     */
    public static boolean checkGpsStatus() {
        boolean result = true;

        if (BgApplication.getInstance().isAppForeground()) {
            boolean isEnableProvider = false;
            LocationManager locationManager = (LocationManager) BgApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked. Network-based location does not count as on.
            isEnableProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!isEnableProvider) {
                BgGuiManager guiManager = BgGuiManager.sharedManager();
                if (guiManager != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(guiManager.getCurrentActivity());

                    builder.setTitle(R.string.popup_status_check_title);
                    builder.setCancelable(false);

                    String message = BgApplication.getStringResource(R.string.popup_status_check_gps) + "\r\n" + BgApplication.getStringResource(R.string.popup_status_check_go_setup);
                    builder.setMessage(message);

                    builder.setNegativeButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                PendingIntent pendingIntent = PendingIntent.getActivity(BgApplication.getInstance(), 0, settingsIntent, 0);
                                pendingIntent.send();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            dialog.dismiss();

                            BgGuiManager guiManager = BgGuiManager.sharedManager();
                            if (guiManager != null) {
                                // A "Yes" answer advances to step 4 after the settings page is
                                // requested.
                                guiManager.setCheckStatusStep(4);
                            }
                        }
                    });

                    builder.setPositiveButton(R.string.popup_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A "No" answer does not advance the step. It hands over to
                            // BgGPSOffDialog instead.
                            dialog.dismiss();

                            // call gps off dlg
                            BgGPSOffDialog.show(R.string.popup_status_check_title,
                                    R.string.popup_status_gps_off_exit_app);
                        }
                    });

                    AlertDialog dlg = builder.create();
                    dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            if (!BgApplication.getInstance().isAppForeground()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dlg.show();

                    result = false;
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Bluetooth Check.
     *
     * @return Bluetooth 상태인지 체크한 결과.
     */
    public static boolean checkBluetoothStatus() {
        boolean result = true;

        if (BgApplication.getInstance().isAppForeground()) {
            boolean isEnableProvider = false;
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            // A device with no Bluetooth adapter (getDefaultAdapter returns null) is treated the
            // same as Bluetooth being off.
            isEnableProvider = btAdapter != null && btAdapter.isEnabled();

            if (!isEnableProvider) {
                BgGuiManager guiManager = BgGuiManager.sharedManager();
                if (guiManager != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(guiManager.getCurrentActivity());

                    builder.setTitle(R.string.popup_status_check_title);
                    builder.setCancelable(false);

                    String message = BgApplication.getStringResource(R.string.popup_status_check_bluetooth) + "\r\n" + BgApplication.getStringResource(R.string.popup_status_check_go_setup);
                    builder.setMessage(message);

                    builder.setNegativeButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent settingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                PendingIntent pendingIntent = PendingIntent.getActivity(BgApplication.getInstance(), 0, settingsIntent, 0);
                                pendingIntent.send();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            dialog.dismiss();

                            BgGuiManager guiManager = BgGuiManager.sharedManager();
                            if (guiManager != null) {
                                // Both answers of the Bluetooth dialog advance to step 2.
                                guiManager.setCheckStatusStep(2);
                            }
                        }
                    });

                    builder.setPositiveButton(R.string.popup_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            BgGuiManager guiManager = BgGuiManager.sharedManager();
                            if (guiManager != null) {
                                guiManager.setCheckStatusStep(2);
                            }
                        }
                    });

                    AlertDialog dlg = builder.create();
                    dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            if (!BgApplication.getInstance().isAppForeground()) {
                                dialog.dismiss();
                            }
                        }
                    });

                    // Unlike in the network check, this show call is not wrapped in a try block.
                    dlg.show();

                    result = false;
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Bluetooth Error Popup.
     *
     * @param message  메시지 리소스 ID(int).
     * @param waitTime 표시 전 대기 시간(ms).
     */
    public static boolean showBluetoothErrorPopup(int message, int waitTime) {
        // The message is stored before the timers are armed, so the dialog built later uses the
        // latest value.
        mPopupMessage = message;

        if (mShowPopupHandler != null) {
            // Any pending show is cancelled and the watch timer restarts, so repeated calls start
            // the whole delay over with the newest waitTime.
            mShowPopupHandler.removeMessages(0);
        }

        if (mBluetoothWatchHandler != null) {
            mBluetoothWatchHandler.removeMessages(0);
            mBluetoothWatchHandler.sendEmptyMessageDelayed(0, waitTime);
        }

        // Always returns true.
        return true;
    }

    /**
     * Bluetooth Error Popup Cancel.
     */
    public static void cancelBluetoothErrorPopup() {
        // Cancelling clears both stages' pending messages. A dialog already on screen is not
        // closed.
        if (mShowPopupHandler != null) {
            mShowPopupHandler.removeMessages(0);
        }

        if (mBluetoothWatchHandler != null) {
            mBluetoothWatchHandler.removeMessages(0);
        }
    }

}

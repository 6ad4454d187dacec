/*
 * Lists the ".log" files in the RadarPhone folder of external storage as a multiple-choice list
 * and lets the user play one file or delete the checked ones. show builds the list through
 * updateLogList, which fills mLogFileList. The button handlers map checked item IDs back into that
 * list by position, so the list and the adapter must keep the same order. Each show call rescans
 * the folder.
 */
package com.solribex.arlim.smartbrain.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solribex.arlim.smartbrain.Application.BgApplication;
import com.solribex.arlim.smartbrain.GuiInterface.BgGuiInterface;
import com.solribex.arlim.smartbrain.GuiManager.BgGuiManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * 저장된 로그 파일을 선택하여 재생하거나 삭제하는 Dialog 이다.
 */
public class BgLogFileDialog {

    /**
     * The path is computed once, when the class loads, from the external storage root plus the
     * folder name.
     */
    public static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/RadarPhone/";
    /**
     * Holds file names in adapter order, so the checked item at position i maps to entry i.
     */
    private ArrayList<String> mLogFileList = null;
    private ListView mListView = null;

    class LogFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String filename) {
            // The suffix test is case-sensitive, so a file such as "a.LOG" is not listed.
            return filename.endsWith(".log");
        }
    }

    public void show() {
        if (BgApplication.getInstance().isAppForeground()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BgGuiManager.sharedManager().getCurrentActivity());
            this.mListView = new ListView(BgApplication.getInstance());
            // The list is loaded before the choice mode and view are set. When there are no files,
            // the list gets no adapter and the dialog shows an empty list.
            updateLogList(this.mListView);
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            builder.setTitle("File Dialog");
            builder.setPositiveButton("Play", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Checked item IDs are used as positions and cast to int to index into
                    // mLogFileList.
                    long[] checkListIndex = mListView.getCheckItemIds();
                    // "Play" acts only when exactly one file is checked. With zero or several
                    // checked, it does nothing.
                    if (checkListIndex.length == 1) {
                        // The path passed on is folder-relative ("/RadarPhone/" plus the name),
                        // not the full LOG_FILE_PATH.
                        BgGuiInterface.sharedInterface().startPlayLog("/RadarPhone/" +
                                BgLogFileDialog.this.mLogFileList.get((int) checkListIndex[0]));
                    }
                }
            });
            builder.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    long[] checkListIndex = mListView.getCheckItemIds();
                    // This rebuilds the same absolute folder path as LOG_FILE_PATH.
                    StringBuilder sdpath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
                    sdpath.append("/RadarPhone/");

                    for (int i = 0; i < checkListIndex.length; i++) {
                        // The boolean returned by delete is ignored. The list is not refreshed, so
                        // deleted names stay shown until the next show call rescans.
                        new File(sdpath + mLogFileList.get((int) checkListIndex[i])).delete();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setView(this.mListView);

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
        }
    }

    /**
     * 로그 파일 목록을 리스트에 적재.
     *
     * @param listView Log 파일리스트 적재를 수행할 객체.
     */
    private void updateLogList(ListView listView) {
        // A new list replaces the previous one on every call.
        mLogFileList = new ArrayList<String>();
        File filePath = new File(LOG_FILE_PATH);
        if (filePath.isDirectory()) {
            // listFiles can return null on an I/O error, and the check below handles that case.
            File[] logFiles = filePath.listFiles(new LogFileFilter());
            if (logFiles != null && logFiles.length > 0) {
                for (File file : logFiles) {
                    mLogFileList.add(file.getName());
                }
                ArrayAdapter<String> logList;
                logList = new ArrayAdapter<String>(BgApplication.getInstance(),
                        android.R.layout.simple_list_item_multiple_choice, mLogFileList);
                listView.setAdapter(logList);
            }

        }
    }

}

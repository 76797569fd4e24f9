package com.valdeto.jaftradetool.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.valdeto.jaftradetool.PMITradeToolApplication;
import com.valdeto.jaftradetool.activities.LoginActivity;
import com.valdeto.jaftradetool.models.AppConfig;
import com.valdeto.jaftradetool.models.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * First-launch list of the languages of the loaded AppConfig. A tap dismisses the dialog and
 * hands the language to LoginActivity.setupLanguageSelection, which re-creates the activity.
 * Without a language list it offers the application's default language.
 */
public class SelectLanguageDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppConfig appConfig = PMITradeToolApplication.getInstance().getAppConfig();
        final List<Language> languages = new ArrayList<Language>();
        if (appConfig != null && appConfig.getLanguages() != null) {
            languages.addAll(appConfig.getLanguages());
        }
        if (languages.isEmpty()) {
            languages.add(PMITradeToolApplication.getInstance().getLanguage());
        }

        String[] names = new String[languages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = languages.get(i).toString();
        }

        return new AlertDialog.Builder(getActivity())
                .setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LoginActivity loginActivity = (LoginActivity) getActivity();
                        // Dismissed first, so the re-created activity does not restore the dialog.
                        dismiss();
                        loginActivity.setupLanguageSelection(languages.get(which));
                    }
                })
                .create();
    }
}

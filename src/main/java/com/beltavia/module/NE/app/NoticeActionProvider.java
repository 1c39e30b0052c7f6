/*
 * Builds the help actions that open four French-language notices, each pairing a fixed label with
 * a target path looked up in the Resource message bundle; StartupClass adds the returned array to
 * the main module's help actions.
 */
package com.beltavia.module.NE.app;

import com.beltavia.app.tool.OpenUrlAction;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Action;

import unnamed.Messages;

public class NoticeActionProvider {

    private static final Logger LOGGER = Logger.getLogger( NoticeActionProvider.class.getName() );

    public Action[] getNoticeActions() {
        List<Action> actions = new ArrayList();
        // Only the label text is fixed here; each action's target comes from its own message key,
        // so changing a notice path means editing the bundle entry.
        actions.add( new OpenUrlAction( "Notice 1 - changements de domicile et décès", Messages.getString(
            "Resource", "wegleitung.notice1.path" ) ) );
        actions.add( new OpenUrlAction( "Notice 2 - changements d'état civil, enfants et personnes nécessiteuses à charge", Messages
            .getString( "Resource", "wegleitung.notice2.path" ) ) );
        actions.add( new OpenUrlAction( "Notice 3 - revenus de l'activité indépendante et fortune commerciale (y c. agriculture)", Messages
            .getString( "Resource", "wegleitung.notice3.path" ) ) );
        actions.add( new OpenUrlAction( "Notice 4 - catalogue pour la déduction et la répartition des frais relatifs aux immeubles", Messages
            .getString( "Resource", "wegleitung.notice4.path" ) ) );

        // The array keeps insertion order, so notice 1 comes first and notice 4 last.
        return actions.toArray( new Action[actions.size()] );
    }
}

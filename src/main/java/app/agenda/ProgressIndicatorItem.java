/*
 * Agenda item holding just an hour; its own type tells it apart from other items.
 */
package app.agenda;

import model.AgendaHour;

public final class ProgressIndicatorItem extends AgendaItem {

    public ProgressIndicatorItem(
        AgendaHour indicator
    ) {
        super(
            indicator
        );
    }
}

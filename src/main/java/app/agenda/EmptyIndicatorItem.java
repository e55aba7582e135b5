/*
 * Agenda item that only wraps an hour, adding no state of its own.
 */
package app.agenda;

import model.AgendaHour;

public final class EmptyIndicatorItem extends AgendaItem {

    public EmptyIndicatorItem(
        AgendaHour indicator
    ) {
        super(
            indicator
        );
    }
}

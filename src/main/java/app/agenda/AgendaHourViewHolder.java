/*
 * Renders one agenda hour row. bind builds its label from the hour's text, a literal ":00", the
 * text after its first two characters and, for next-day hours, a space plus a localized suffix. It
 * then shows that label in the row's text view and makes a row click report the same hour to the
 * listener.
 */
package app.agenda;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaderel.app.R;

import listeners.AgendaHourClickListener;

import model.AgendaHour;

import strings.StringPadUtils;

public final class AgendaHourViewHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_OFFSET = 0;

    public final void bind(
        final AgendaHour indicator,
        final AgendaHourClickListener listener
    ) {
        final View itemView = this.itemView;

        StringBuilder hourString = new StringBuilder();
        String hour = indicator.hour;
        // The substring start is clamped to this length, so an hour shorter than two characters
        // yields an empty tail instead of throwing.
        int length = hour.length();

        // First two characters, then ":00", then whatever follows them
        hourString.append(StringPadUtils.getLeftPad(2, hour))
            .append(":00")
            .append(
                hour.substring(2 > length ? length : 2)
            );

        if (indicator.nextDay) {
            hourString.append(" ")
                .append(itemView.getResources().getString(R.string.agenda_grid_next_day));
        }

        TextView hourText = itemView.findViewById(R.id.item_hour_text_view);
        hourText.setText(hourString.toString());

        itemView.setOnClickListener(v -> {
            listener.onHourClick(indicator);
        });
    }

    protected AgendaHourViewHolder(final View itemView) {
        super(itemView);
    }
}

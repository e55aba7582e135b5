/*
 * Shows each person as one plain TextView row of name and position, and passes the tapped row's
 * person to the onClick callback given at construction.
 */
package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaderel.domain.common.IPerson

/** A partner's contact persons: name and position; a row opens the person. */
class ContactPersonsAdapter(private val persons: List<IPerson>, private val onClick: (IPerson) -> Unit) :
    RecyclerView.Adapter<ContactPersonsAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply { setPadding(0, 24, 0, 24) })

    override fun getItemCount() = persons.size

    /**
     * Nulls are dropped at both levels. Ann, null, Chair gives "Ann, Chair". Both names null with
     * Chair gives ", Chair", because the empty name string is kept.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) = persons[position].let { person ->
        holder.text.text = listOfNotNull(listOfNotNull(person.firstName, person.lastName).joinToString(" "), person.getPosition()).joinToString(", ")
        holder.text.setOnClickListener { onClick(person) }
    }
}

package com.quaderel.app.ui.event.speakers

import androidx.fragment.app.Fragment
import af.ProfileListener

/** A speaker's profile, as PersonProfileLayout's speaker binder names it (the speakers' screens are not in this app). */
class SpeakerProfileFragment : Fragment(), ProfileListener

package eventtag

/** Asks whether to offer the event tag picker; the picker is not in this app (see README). */
class ShouldShowEventTagPickerUseCase

package display

/** Stands in for a CameraX internal value type (not served) that StateReset's kind 1 reads back from a state: bare. */
interface DisplayValue

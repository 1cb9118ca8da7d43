// Stand-in for DBFlow's BaseModel (DBFlow is not served on Maven Central): the base class the
// address-picker models extend. The app stores no such model in a database; nothing of DBFlow's is
// called, so it holds no members.
package com.raizlabs.android.dbflow.structure;

public class BaseModel {
}

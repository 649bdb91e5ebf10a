/*
 * Base for tables backed by a DatabaseManager: the constructor hands the manager to ADbTable and
 * also keeps its own typed reference. getDbReferencer and getAccessor both return that reference,
 * so subclasses can reach sibling tables, connections and the context.
 */
package unnamed;

import uk.co.dalsanor.imagitechlibrary.ADbTable;
import uk.co.dalsanor.imagitechlibrary.IBaseDBReferencer;
import uk.co.dalsanor.imagitechlibrary.UniquelyIdentifiable;

public abstract class AccessorBackedTable<T extends UniquelyIdentifiable> extends ADbTable<T> {
    DatabaseManager accessor;

    @Override
    public IBaseDBReferencer getDbReferencer() {
        return getAccessor();
    }

    public AccessorBackedTable(String tableName, int tableVersion, String primaryKeyColumn, Class<T> clazz, DatabaseManager accessor) {
        super(tableName, tableVersion, primaryKeyColumn, clazz, accessor);
        this.accessor = accessor;
    }

    public DatabaseManager getAccessor() {
        return this.accessor;
    }
}

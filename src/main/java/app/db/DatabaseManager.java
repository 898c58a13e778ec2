package app.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The app's one xUtils database.
 */
public class DatabaseManager {
    public static final String DB_NAME = "app.db";

    public static DbManager getDb() throws DbException {
        // xUtils keeps one manager per name and folder.
        return x.getDb(new DbManager.DaoConfig()
                .setDbName(DB_NAME)
                .setDbDir(x.app().getDatabasePath(DB_NAME).getParentFile()));
    }
}

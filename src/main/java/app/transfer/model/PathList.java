/*
 * Wraps a list of path strings in a public field, storing the caller's list itself.
 */
package app.transfer.model;

import java.util.ArrayList;

public class PathList {
    public ArrayList<String> paths;

    public PathList(ArrayList<String> pathList) {
        this.paths = pathList;
    }
}

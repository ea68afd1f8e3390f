/*
 * Holds two public int values, first and second, set by the constructor.
 */
package transfer.state;

// Pair of integers
public class IntPair {
    public int first,second;

    public IntPair(int f,int s)
    {
        this.first=f;
        this.second=s;
    }
}

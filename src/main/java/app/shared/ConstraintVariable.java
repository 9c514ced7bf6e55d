package app.shared;

import java.util.Arrays;

import androidx.constraintlayout.solver.LinearSystem;

import unnamed.StringBuilders;

/**
 * A variable that keeps track of the clients depending on it and
 * notifies them when its value changes.
 */
public class ConstraintVariable implements Comparable
{
  /**
   * Shared by all instances. Only bumpIdCounter changes it here.
   */
  private static int idCounter = 1;

  int kind;  /** What kind of variable is this? */
  public int useCount = 0;
  public int rank = -1;  /** sorting rank */
  int pendingIndex = -1;
  public float value;
  public boolean updated = false;
  public boolean resolved;
  float primaryCoefficients[] = new float[9];
  float secondaryCoefficients[] = new float[9];
  ConstraintClient clients[] = new ConstraintClient[16];
  int clientCount = 0;

  public int generation = 0;

    @Override
    public int compareTo(Object o) {
        // Orders by rank ascending. Comparing with anything other than a ConstraintVariable throws
        // ClassCastException.
        return this.rank - ((ConstraintVariable) o).rank;
    }

  /**
   * Construct a ConstraintVariable using incoming kind value.
   * <p>
   * @param kind kind of the variable
   */
  public ConstraintVariable(int kind){
    this.kind = kind;
  }

  /**
   * Reset a ConstraintVariable for reuse by resetting its attributes.
   */
  public void reset(){
    this.kind = 5;
    this.useCount = 0;
    this.rank = -1;
    this.pendingIndex = -1;
    this.value = 0.0f;
    this.updated = false;
    for(int i = 0; i < this.clientCount; i++){
      this.clients[i] = null;
    }  /** drop references to the clients */
    this.clientCount = 0;
    this.generation = 0;
    this.resolved = false;
    Arrays.fill(this.secondaryCoefficients, 0);
  }

  /**
   * Return the sorting rank as a string.
   */
  public String toString(){
    return StringBuilders.newStringBuilder("").append(this.rank).toString();
  }

  /** Increment the id counter. */
  static void bumpIdCounter(){
      idCounter++;
  }

  /**
   * Add a new ConstraintClient to the set of clients for this ConstraintVariable.
   */
  final public void addClient(ConstraintClient client){
    // Clients are compared by identity, so adding the same client twice keeps a single entry.
    int i, n = this.clientCount;
    for(i = 0; i<n; i++){
      if(this.clients[i] == client) return;
    }
    // Capacity doubles when the array is full, so 16 slots grow to 32.
    if(n>=this.clients.length){
      /** grow the client array when it is full */
      this.clients = Arrays.copyOf(this.clients, this.clients.length * 2);
    }
    this.clients[n] = client;
    this.clientCount = n+1;
  }

  /**
   * Removes a ConstraintClient from the set of clients for this ConstraintVariable.
   */
   final public void removeClient(ConstraintClient deleteClient){
    int i, n = this.clientCount;
    // Only the first identical entry is removed. A client that is not present leaves the list
    // unchanged.
    for(i=0; i<n; i++){
      if(this.clients[i] == deleteClient) break;
    }
    if(i<n){
      // Shifting left keeps the remaining clients in their original order.
      for(int j = i; j<n-1; j++){
        this.clients[j] = this.clients[j+1];
      }
      /** remove and shift the element */
      this.clientCount = n-1;
    }
  }

  /**
   * Update the value of this ConstraintVariable
   */
  public void update(LinearSystem geoSource, float value){
      int i, n;
    this.value = value;
    this.updated = true;
    // n is read before the loop, so clients added during callbacks are not called in this pass.
    n = this.clientCount;
    this.pendingIndex = -1;
    for(i=0; i<n; i++){
        this.clients[i].applyUpdate(geoSource, this, false);
    }
    // Each update consumes the client list. Clients must add themselves again to hear about the
    // next change.
    this.clientCount = 0;
  }

  /**
   * Notify all downstream clients of a change to this ConstraintVariable.
   */
   final public void notifyClients(LinearSystem geoSource, ConstraintClient skipClient){
    int i, n;
    n = this.clientCount;
    for(i=0; i<n; i++){
      // skipClient is passed on unchanged to every client, and this loop calls all of them.
      this.clients[i].propagate(geoSource, skipClient, false);
    }
    // As in update, notifying empties the client list.
    this.clientCount = 0;
  }
}

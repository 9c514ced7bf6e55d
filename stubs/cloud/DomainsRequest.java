package cloud;

/** Stand-in for the VK SDK's users request that DomainListLoader runs: for the given user ids (null: the signed-in user), up to count profiles. */
public class DomainsRequest {
    public final int[] userIds;
    public final int count;

    public DomainsRequest(int[] userIds, int count) {
        this.userIds = userIds;
        this.count = count;
    }
}

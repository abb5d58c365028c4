/*
 * Key made of a name, with the policy fixed at PolicyType.DEFAULT, so keys with equal names are
 * equal and hash alike.
 */
package unnamed;

public final class CacheKey {
  public final PolicyType policy;
  public final String name;

  public CacheKey(String name) {
    PolicyType policyType = PolicyType.DEFAULT;
    policy = policyType;
    this.name = name;
  }

  @Override public final boolean equals(Object obj) {
    if (!(obj instanceof CacheKey)) { return false; }
    CacheKey that = (CacheKey) obj;
    return this.policy.equals(that.policy) && this.name.equals(that.name);
  }

  @Override public final int hashCode() {
    // A null name makes equals and hashCode throw NullPointerException.
    return this.policy.hashCode() ^ this.name.hashCode();
  }
}

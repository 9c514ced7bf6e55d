package cloud;

/**
 * One VK user profile as the VK users request returns it (used by CloudLoginPresenterImpl.loginWithVk:
 * the first profile's name field carries the avatar URL passed on with the VK login).
 */
public class DomainItem {
    private final String name;

    public DomainItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

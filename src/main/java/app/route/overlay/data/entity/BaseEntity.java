package app.route.overlay.data.entity;

/**
 * Base of the request bodies that NetworkClient posts as JSON.
 */
public class BaseEntity {
}

package unnamed;

class DocumentChangeTask implements Runnable {
    final DocumentPropertyListener listener;

    DocumentChangeTask(DocumentPropertyListener listener) {
        this.listener = listener;
    }

    public void run() {
        // Reloads the selected form and page into the panel.
        listener.panel.reloadPages();
    }
}
